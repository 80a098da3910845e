/*
 * Serializable wrapper for one string of web content, returned unchanged by the getter after it is
 * set.
 */
package in.ixdalor.business;

import java.io.Serializable;

public class PostOpCareSubHtmlBusiness implements Serializable {
	
		private String webContent;

		public String getWebContent() {
			return webContent;
		}

		public void setWebContent(String webContent) {
			this.webContent = webContent;
		}
		
		
}
