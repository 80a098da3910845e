/*
 * Serializable pair of string lists, one of ids and one of names, each held by reference.
 */
package in.ixdalor.business;

import java.io.Serializable;
import java.util.ArrayList;

public class PostOpCareBusiness implements Serializable
{
	/**
	 * Both fields are public as well as exposed through getters and setters, so either path can
	 * replace the lists; nothing here keeps their sizes equal.
	 */
	public ArrayList<String> postopid_ArrList;
	public ArrayList<String> postoprehabname_ArrayList;
	
	public ArrayList<String> getPostopid_ArrList() {
		return postopid_ArrList;
	}
	
	public void setPostopid_ArrList(ArrayList<String> postopid_ArrList) {
		this.postopid_ArrList = postopid_ArrList;
	}
	
	public ArrayList<String> getPostoprehabname_ArrayList() {
		return postoprehabname_ArrayList;
	}
	
	public void setPostoprehabname_ArrayList(
			ArrayList<String> postoprehabname_ArrayList) {
		this.postoprehabname_ArrayList = postoprehabname_ArrayList;
	}
}
