/*
 * Serializable wrapper around the folder list it is given. It keeps that list, not a copy, so
 * edits through getFolders change the library.
 */
package com.lanledor;

import java.io.Serializable;
import java.util.List;

/*
 * All the user's folders, saved as one object by FolderActivity
 */
public class FolderLibrary implements Serializable {

	private static final long serialVersionUID = 2231848318520457416L;
	private List<Folder> folders;

	public FolderLibrary(List<Folder> folders) {
		this.folders = folders;
	}

	public List<Folder> getFolders() {
		return folders;
	}

	public void removeFolderAt(int index) {
		folders.remove(index);
	}

}
