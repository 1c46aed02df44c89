/*
 * One grid user: number, display name and picture address, all starting empty.
 */
package com.ixvevio.cyq;

public class ListViewModel {
	public String list_model_user = "";
	public String list_model_username = "";
	public String list_model_userpic = "";
}
