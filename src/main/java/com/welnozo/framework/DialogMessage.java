/*
 * Fields are public and mutable; the constructors only copy their arguments into them.
 */
package com.welnozo.framework;

/**
 * What AppServices.showDialog shows; url carries a SKU for in-app purchase dialogs.
 */
public class DialogMessage {

	public String title;
	public String msg;
	public String buttonOk;
	public String buttonCancel;
	public String buttonNeutral;
	public String url;
	public boolean isNotification;

	/**
	 * Leaves isNotification false.
	 */
	public DialogMessage(String title, String msg, String buttonOk, String buttonCancel, String buttonNeutral, String url) {
		this(title, msg, buttonOk, buttonCancel, buttonNeutral, url, false);
	}

	public DialogMessage(String title, String msg, String buttonOk, String buttonCancel, String buttonNeutral, String url, boolean isNotification) {
		this.title = title;
		this.msg = msg;
		this.buttonOk = buttonOk;
		this.buttonCancel = buttonCancel;
		this.buttonNeutral = buttonNeutral;
		this.url = url;
		this.isNotification = isNotification;
	}
}
