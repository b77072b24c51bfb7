/*
 * Holds a menu configuration: background file and image, buttons, text image, a file path, an
 * autoUpdate value and a version. Each of the seven fields is private with a getter and setter.
 * The empty constructor leaves them all null, and the full constructor sets all seven at once.
 */
package com.garmenex.ChinaPlas.database.model;

public class CpsMenu {

	/**
	 * Stored as text; this class does not interpret or check its value.
	 */
	private String autoUpdate;                 
	private MenuBgFile backgroundfile;
	private MenuBgImg backgroundimage;
	private MenuBtn buttons;
	private String filePath;                   
	private MenuTextImg textimage;
	private String version;             
	/**
	 * For code that fills the menu through setters afterwards.
	 */
	public CpsMenu() {
	}
	/**
	 * Arguments are stored by reference in the order given; nothing is validated or defaulted.
	 */
	public CpsMenu(String autoUpdate, MenuBgFile backgroundfile, MenuBgImg backgroundimage, MenuBtn buttons,
			String filePath, MenuTextImg textimage, String version) {
		super();
		this.autoUpdate = autoUpdate;
		this.backgroundfile = backgroundfile;
		this.backgroundimage = backgroundimage;
		this.buttons = buttons;
		this.filePath = filePath;
		this.textimage = textimage;
		this.version = version;
	}
	public String getAutoUpdate() {
		return autoUpdate;
	}
	public void setAutoUpdate(String autoUpdate) {
		this.autoUpdate = autoUpdate;
	}
	public MenuBgFile getBackgroundfile() {
		return backgroundfile;
	}
	public void setBackgroundfile(MenuBgFile backgroundfile) {
		this.backgroundfile = backgroundfile;
	}
	public MenuBgImg getBackgroundimage() {
		return backgroundimage;
	}
	public void setBackgroundimage(MenuBgImg backgroundimage) {
		this.backgroundimage = backgroundimage;
	}
	public MenuBtn getButtons() {
		return buttons;
	}
	public void setButtons(MenuBtn buttons) {
		this.buttons = buttons;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public MenuTextImg getTextimage() {
		return textimage;
	}
	public void setTextimage(MenuTextImg textimage) {
		this.textimage = textimage;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
	
}
