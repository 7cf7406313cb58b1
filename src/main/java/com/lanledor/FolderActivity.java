/*
 * Shows the user's folders of videos and keeps them as one serialized FolderLibrary in a file
 * under the app's external files directory. onCreate loads that file with open(), falls back to an
 * empty library, and binds a FoldersAdapter to the library's folder list. The context menu deletes
 * a folder or opens a rename dialog, and addFolder opens an add dialog; both dialogs get this
 * fragment itself through their arguments. Tapping a row asks the hosting LanleDorActivity to
 * switch the tab to FolderVideosActivity with that folder and its index. save() writes the library
 * back to the same file.
 */
package com.lanledor;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FolderActivity extends ListFragment implements Serializable {

	private static final long serialVersionUID = 1928172977285367043L;
	/**
	 * The library read from disk, or an empty one; the list rows and save() both use it.
	 */
	private FolderLibrary folders;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Null when there is no external files directory, no saved file, or the read fails.
		Object o = open();

		if (o != null) {
			folders = (FolderLibrary) o;
		} else {
			folders = new FolderLibrary(new ArrayList<Folder>());
		}

		FoldersAdapter fAdapter = new FoldersAdapter(getActivity(), folders.getFolders());
		setListAdapter(fAdapter);
	}

	public FolderLibrary getFolderLibrary() {
		return folders;
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		getActivity().getMenuInflater().inflate(R.menu.folder_context_menu, menu);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		switch (item.getItemId()) {

		case R.id.deleteFolder:

			// info.id is the row position, since the adapter's getItemId returns the position, so
			// it indexes the library directly.
			folders.removeFolderAt((int) info.id);
			FoldersAdapter adapter = (FoldersAdapter) this.getListAdapter();
			adapter.notifyDataSetChanged();

			break;

		case R.id.renameFolder:

			Bundle args = new Bundle();
			// The dialog receives this fragment through Serializable, plus the position of the
			// folder to rename.
			args.putSerializable("FOLDER_ACTIVITY", FolderActivity.this);
			args.putInt("FOLDER_POS", (int) info.id);

			RenameFolder renameFolderDialog = new RenameFolder();
			renameFolderDialog.setArguments(args);
			renameFolderDialog.show(getFragmentManager(), "RENAME_FOLDER");

			break;

		default:

			result = super.onContextItemSelected(item);

			break;

		}

		return result;

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// With no container to attach to, no view is built.
		if (container == null) {
			return null;
		}

		return inflater.inflate(R.layout.list_layout2, container, false);

	}

	public void addFolder() {
		Bundle args = new Bundle();
		args.putSerializable("FOLDER_ACTIVITY", this);
		AddFolder addFolderDialog = new AddFolder();
		addFolderDialog.setArguments(args);
		addFolderDialog.show(getFragmentManager(), "ADD_FOLDER");

	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		registerForContextMenu(getListView());
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
		Bundle args = new Bundle();
		args.putSerializable("FOLDER", folders.getFolders().get(position));
		args.putInt("FOLDER_INDEX", position);
		((LanleDorActivity) getActivity()).changeCurrentTabFragment(FolderVideosActivity.class.getName(), args);
	}

	/**
	 * Returns true only when storage is mounted read-write; otherwise it shows a toast saying
	 * whether it is read-only or missing and returns false.
	 */
	public boolean isExternalStorageAvailableToWrite() {
		boolean externalStorage = true;
		// Get the externalStorage state
		String state = Environment.getExternalStorageState();

		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			// We cannot write on the external storage.
			if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				Toast.makeText(getActivity(), R.string.sd_ro, Toast.LENGTH_LONG).show();
				externalStorage = false;
			} else {
				Toast.makeText(getActivity(), R.string.no_external_mem, Toast.LENGTH_LONG).show();
				externalStorage = false;
			}
		}
		return externalStorage;
	}

	/**
	 * Reads the serialized library; any exception is printed and null is returned.
	 */
	public Object open() {

		Object o = null;
		try {
			File f = getActivity().getExternalFilesDir(null);

			if (f != null) {
				File foldersF = new File(f, getActivity().getString(R.string.folder_file_name));

				FileInputStream fis = new FileInputStream(foldersF);
				ObjectInputStream ois = new ObjectInputStream(fis);
				o = ois.readObject();
				ois.close();
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return o;

	}

	/**
	 * True only after the file is written; false when storage is not writable, the directory is
	 * null, or writing throws.
	 */
	public boolean save() {
		boolean success = false;
		try {

			if (isExternalStorageAvailableToWrite()) {
				File f = getActivity().getExternalFilesDir(null);
				if (f != null) {
					File foldersF = new File(f, getActivity().getString(R.string.folder_file_name));

					FileOutputStream fos = new FileOutputStream(foldersF);
					ObjectOutputStream oos = new ObjectOutputStream(fos);

					oos.writeObject(folders);
					oos.flush();
					oos.close();
					fos.close();

					success = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Item ids equal positions, which the delete and rename menu items rely on.
	 */
	public class FoldersAdapter extends BaseAdapter {

		private List<Folder> folders;
		protected LayoutInflater mInflater;

		public FoldersAdapter(Context context, List<Folder> folders) {
			this.folders = folders;
			mInflater = LayoutInflater.from(context);

		}

		public void add(Folder f) {
			folders.add(f);
		}

		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public Object getItem(int position) {
			return folders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each row shows the folder name with its video count, and its edit button opens the
		 * context menu; blocking descendant focus keeps the button from taking focus so taps on
		 * the row still reach onListItemClick.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.row_folder, null);

			}

			TextView textView = (TextView) convertView.findViewById(R.id.folder_name);
			// A folder named "Cats" with three videos shows "Cats\n (3)".
			textView.setText(folders.get(position).toString() + "\n (" + folders.get(position).getVideos().size() + ")");
			textView.setTextColor(mInflater.getContext().getResources().getColor(R.color.gris_fuerte));

			ImageButton edit = (ImageButton) convertView.findViewById(R.id.buttonEdit);
			edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().openContextMenu(v);

				}
			});

			((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

			return convertView;
		}

	}

}
