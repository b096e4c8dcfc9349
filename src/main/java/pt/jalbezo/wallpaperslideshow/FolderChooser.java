/*
 * Dialog for browsing folders, starting at the given directory or, when that does not exist, at
 * external storage. loadFolder fills folderNames with "..", the sorted subfolders and the image
 * files of currentFolder. showDialog lists these names with choose and cancel buttons, and each
 * button's click listener receives this chooser. Callers register in listeners before the dialog
 * is shown.
 */
package pt.jalbezo.wallpaperslideshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class FolderChooser {
 String[] folderNames = null;
 File currentFolder = null;

// Listeners for the chosen folder
final PathList listeners = new PathList();

 private final Activity parentActivity;

FolderChooser(Activity activity, File dir)
{
 super();

 parentActivity = activity;
 loadFolder(dir.exists() ? dir :Environment.getExternalStorageDirectory());
}


public final void showDialog()
{
 AlertDialog.Builder aBuilder = new AlertDialog.Builder(parentActivity);
 aBuilder.setTitle(currentFolder.getPath());
 aBuilder.setPositiveButton(R.string.choose_folder,
                            new AddAllClickListener(this));

 aBuilder.setNegativeButton(R.string.cancel, new CancelClickListener(this));

 aBuilder.setItems(folderNames, new FolderPickClickListener(this));
 aBuilder.setInverseBackgroundForced(true);
 AlertDialog aDialog = aBuilder.show();
 aDialog.show();
}


final void loadFolder(File dir)
{
 currentFolder = dir;
 List<String> s = new ArrayList<>();
 // For a missing directory, folderNames ends up empty and the dialog shows no items.
 if (dir.exists())
 {
  // ".." is offered only below the root, where a parent exists.
  if (dir.getParentFile() != null)
   s.add("..");
  DirectoryFilter filter =
          new DirectoryFilter(this);
  FileNameComparator cmp = new FileNameComparator();
  String[] folders = dir.list(filter);
  //Sort the folders
  if (folders != null)
   Arrays.sort(folders, cmp);
  String[] files = ImageFiles.listImages(dir.toString(), parentActivity);
  if (folders != null)
   // list() returns null on an I/O error
   Collections.addAll(s, folders);
  if (files != null)
   Collections.addAll(s,files);
 }
 folderNames = s.toArray(new String[s.size()]);
}
}
