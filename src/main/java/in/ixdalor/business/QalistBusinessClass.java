/*
 * Stores each column of a Q&A row as a String, numeric flags such as iscompleted and askrfeed
 * included. It is filled one setter at a time, and being Serializable lets a whole row travel
 * inside an Intent extra or a Bundle.
 */
package in.ixdalor.business;

import java.io.Serializable;

/**
 * Serializable copy of one row of the Q&A list.
 */
public class QalistBusinessClass implements Serializable {

	private String qtitle;
	private String qdesc;
	private String modified;
	private String docreadstatus;
	private String askrfeed;
	private String iscompleted;
	private String recno;

	public void setQtitle(String qtitle) {
		this.qtitle = qtitle;
	}

	public void setQdesc(String qdesc) {
		this.qdesc = qdesc;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public void setDocreadstatus(String docreadstatus) {
		this.docreadstatus = docreadstatus;
	}

	public void setAskrfeed(String askrfeed) {
		this.askrfeed = askrfeed;
	}

	public void setIscompleted(String iscompleted) {
		this.iscompleted = iscompleted;
	}

	public void setRecno(String recno) {
		this.recno = recno;
	}
}
