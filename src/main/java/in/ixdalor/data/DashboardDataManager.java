/*
 * Holds which dashboard tiles are enabled and their badge counts, then builds the tile list in a
 * fixed order. A caller first passes item codes and counts to enable, which clears earlier state,
 * and then calls getDashboardDataList to get DashboardData objects for display. All of this state
 * lives in the one instance returned by getInstance.
 */
package in.ixdalor.data;

import in.ixdalor.holders.DashboardData;

import java.util.ArrayList;

public class DashboardDataManager {

	private static DashboardDataManager mMgr;

	/**
	 * Numeric codes matched against the strings passed to enable; any other code is ignored.
	 */
	private static final int ITEM_APT = 4;
	private static final int ITEM_QNA = 3;
	private static final int ITEM_FEEDBACK = 5;

	private boolean bApt = false;
	private boolean bMsg = false;
	private boolean bQna = false;
	private boolean bFeedback = false;

	private int apt_count;
	private int msg_count;
	private int qna_count;

	private DashboardDataManager() {

		bApt = false;
		bMsg = false;
		bQna = false;
		bFeedback = false;
		apt_count = 0;
		msg_count = 0;
		qna_count = 0;
	}

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static DashboardDataManager getInstance() {

		if( mMgr == null ) {

			mMgr = new DashboardDataManager();
		}

		return mMgr;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {

		return new CloneNotSupportedException();
	}

	public void reset() {

		bApt = false;
		bMsg = false;
		bQna = false;
		bFeedback = false;
		apt_count = 0;
		msg_count = 0;
		qna_count = 0;
	}

	public void enable(String[] items, int apt_count, int msg_count, int qna_count) {

		// Clearing first means a tile enabled by an earlier call is dropped unless its code is
		// listed again.
		reset();

		this.apt_count = apt_count;
		this.msg_count = msg_count;
		this.qna_count = qna_count;

		for(String sNum : items) {

			// Integer.parseInt throws NumberFormatException on a non-numeric entry, which stops
			// the loop after the counts and earlier flags are already set. Example: items
			// {"3","5"} turns on Q & A and Feedback but not Appointments.
			if(Integer.parseInt(sNum) == ITEM_APT) {

				bApt = true;

			}
            else if(Integer.parseInt(sNum) == ITEM_QNA) {
				bQna = true;
			}else if(Integer.parseInt(sNum) == ITEM_FEEDBACK) {
				bFeedback = true;
			}
		}
	}

	public ArrayList<DashboardData> getDashboardDataList() {

		// Messages, Post-Operative Care and Hospital Info are always added, and the others only
		// when enabled; with every flag on, the order is Messages, Q & A, Post-Operative Care,
		// Appointments, Feedback, Hospital Info.
		ArrayList<DashboardData> mDataList = new ArrayList<>();

		DashboardData mData = new DashboardData(DashboardData.MESSAGES);
		mData.setCount(msg_count);
		mDataList.add(mData);

		if(bQna == true) {
			mData = new DashboardData(DashboardData.Q_AND_A);
			mData.setCount(qna_count);
			mDataList.add(mData);
		}

		mData = new DashboardData(DashboardData.POST_OPCARE);
		mDataList.add(mData);

		if(bApt == true) {
			mData = new DashboardData(DashboardData.APPOINTMENTS);
			mData.setCount(apt_count);
			mDataList.add(mData);
		}

		if(bFeedback == true) {
			mData = new DashboardData(DashboardData.FEEDBACK);
			mDataList.add(mData);
		}

		mData = new DashboardData(DashboardData.HOSPITAL_INFO);
		mDataList.add(mData);

		return mDataList;
	}
}
