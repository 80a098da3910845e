/*
 * Serializable holder for one post-care template: a template id string and three string lists, all
 * set and read through plain getters and setters.
 */
package in.ixdalor.business;

import java.io.Serializable;
import java.util.ArrayList;

public class PostCareSubBusiness implements Serializable
{

	/**
	 * Setters store the list passed in and getters return that same list, so later changes by the
	 * caller show through the getter.
	 */
	private ArrayList<String> recType;
	private String postcaretemplateId;
	private ArrayList<String> array;
	private ArrayList<String> icontype;
	
	public ArrayList<String> getRecType() {
		return recType;
	}
	
	public void setRecType(ArrayList<String> recType) {
		this.recType = recType;
	}
	
	public String getPostcaretemplateId() {
		return postcaretemplateId;
	}
	
	public void setPostcaretemplateId(String postcaretemplateId) {
		this.postcaretemplateId = postcaretemplateId;
	}
	
	public ArrayList<String> getArray() {
		return array;
	}
	
	public void setArray(ArrayList<String> array) {
		this.array = array;
	}

	
	public ArrayList<String> getIcontype() {
		return icontype;
	}

	
	public void setIcontype(ArrayList<String> icontype) {
		this.icontype = icontype;
	}
	
}
