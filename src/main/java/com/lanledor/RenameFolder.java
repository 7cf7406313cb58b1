/*
 * Reuses the add-folder dialog with a rename title. It fills in the current name and writes the
 * edited one back to the folder at FOLDER_POS instead of adding a folder.
 */
package com.lanledor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Renames the folder at the FOLDER_POS argument. */
public class RenameFolder extends AddFolder {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// super reads the arguments and sets folderActivity and folderName, so it must run before
		// the name is filled in.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		folderName.setText(folder().getName());
		return v;
	}

	private Folder folder() {
		return folderActivity.getFolderLibrary().getFolders().get(getArguments().getInt("FOLDER_POS"));
	}

	@Override
	protected int getTitle() {
		return R.string.rename_folder;
	}

	@Override
	protected void save(String name) {
		folder().setName(name);
	}
}
