/*
 * Lists one folder of external storage at a time, starting at its root, with visible subfolders
 * first and then plain files. Tapping a folder shows that folder's contents, and tapping a file
 * returns its absolute path. Back climbs to the parent folder until the storage root, where it
 * cancels. mDirectory holds the folder on screen, and back navigates from it.
 */
package in.ixdalor.browsefile;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import in.ixdalor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lets the user walk the folders of the external storage and pick a file. The chosen file's path
 * comes back with RESULT_OK in the extra "file_path".
 */
public class FilePickerActivity extends ListActivity {

	public static final String EXTRA_FILE_PATH = "file_path";

	private File mDirectory;
	private FilePickerListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_view);
		getListView().setEmptyView(findViewById(android.R.id.empty));
		mAdapter = new FilePickerListAdapter();
		setListAdapter(mAdapter);
		showDirectory(Environment.getExternalStorageDirectory());
	}

	private void showDirectory(File directory) {
		mDirectory = directory;
		setTitle(directory.getAbsolutePath());
		File[] files = directory.listFiles();
		ArrayList<File> folders = new ArrayList<File>();
		ArrayList<File> plain = new ArrayList<File>();
		// listFiles returns null for a folder that cannot be read, which shows the empty view set
		// in onCreate.
		if (files != null) {
			// Files compare by pathname, so each group keeps name order after the split below.
			Arrays.sort(files);
			for (File file : files) {
				if (file.isHidden()) {
					continue;
				}
				(file.isDirectory() ? folders : plain).add(file);
			}
		}
		// The old folder's entries are dropped before the two groups are appended, so folders stay
		// ahead of files.
		mAdapter.clear();
		mAdapter.addAll(folders);
		mAdapter.addAll(plain);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File file = mAdapter.getItem(position);
		if (file.isDirectory()) {
			showDirectory(file);
		} else {
			Intent data = new Intent();
			data.putExtra(EXTRA_FILE_PATH, file.getAbsolutePath());
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		File parent = mDirectory.getParentFile();
		// The storage root still has a parent, so this check keeps the user from climbing above
		// it. Back there ends the picker with RESULT_CANCELED.
		if (parent != null && !mDirectory.equals(Environment.getExternalStorageDirectory())) {
			showDirectory(parent);
		} else {
			setResult(RESULT_CANCELED);
			super.onBackPressed();
		}
	}

	private class FilePickerListAdapter extends ArrayAdapter<File> {

		FilePickerListAdapter() {
			super(FilePickerActivity.this, R.layout.file_picker_list_item, new ArrayList<File>());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				row = LayoutInflater.from(getContext()).inflate(R.layout.file_picker_list_item, parent, false);
			}
			File file = getItem(position);
			ImageView image = (ImageView) row.findViewById(R.id.file_picker_image);
			TextView text = (TextView) row.findViewById(R.id.file_picker_text);
			text.setText(file.getName());
			if (file.isDirectory()) {
				image.setImageResource(R.drawable.folder_img);
			} else {
				// Rows are reused, so a file row clears any folder icon left from an earlier row.
				image.setImageDrawable(null);
			}
			return row;
		}
	}
}
