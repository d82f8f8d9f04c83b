/*
 * Holds one promotion entry as a picture string and a text string, with plain accessors and no
 * validation.
 */
package com.jalranex.ifood.module.takeout.dish.bean;

/*
 * 促销描述信息
 */
public class FavorableBean {

	private String favorablePic;
	private String favorableContent;

	public String getFavorablePic() {
		return favorablePic;
	}
	public void setFavorablePic(String favorablePic) {
		this.favorablePic = favorablePic;
	}
	public String getFavorableContent() {
		return favorableContent;
	}
	public void setFavorableContent(String favorableContent) {
		this.favorableContent = favorableContent;
	}
}
