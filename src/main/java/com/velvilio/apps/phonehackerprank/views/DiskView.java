package com.velvilio.apps.phonehackerprank.views;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.velvilio.apps.phonehackerprank.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Random;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Class: DiskView
 * Description: The folder like display of the DiskView representing the folders and files on the disk.
 * Each folder or file is shown as an IconView that can be clicked.
 *
 * The root and paths parameters will refer to the xml properties inside of each of the directories.
 * These xml resources will be contained inside of their respective folders in the xml resources.
 */
public class DiskView extends GridView {
    /* Used for notifying about a folder or file that was accessed / pressed on. */
    public interface OnDiskAccessListener {
        public void onFolderAccess(String path);
        public void onFileAccess(String path, String data);
    }
    private Context context = null;

    /**
     * Holds at most the last 9 characters given to setRoot. It is swapped for "root" when naming
     * xml resources and parsed as a number to drive the random content.
     */
    private String root;
    private String path;
    private ArrayList<IconData> icons;
    private ArrayList<OnDiskAccessListener> diskAccessListeners;

    /* Regular create of the DiskView through default android boilerplated definitions. */
    public DiskView(Context context) {
        super(context);
        createDisk(context);
    }
    public DiskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createDisk(context);
    }
    public DiskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createDisk(context);
    }

    /**
     * Sets the disk listener to a custom one based on what the parent class wants to be done
     * best defined through the OnDiskAccessListener interface. If this is not set, then nothing
     * will be listened to.
     * @param diskListener a defined internal class that implements the interface. Otherwise,
     *        this will do nothing.
     */
    public void setOnDiskAccessListener(OnDiskAccessListener diskListener) {
        if(diskAccessListeners == null)
            diskAccessListeners = new ArrayList<OnDiskAccessListener>();
        if(diskListener!=null) {
            diskAccessListeners.add(diskListener);
        }
    }

    /**
     * Removes a OnDiskAccessListener listener based on its' reference in an ArrayList. If the listener cannot
     * be found, then nothing happens.
     * @param diskListener the listener to access.
     */
    public void unsetOnDiskAccessListener(OnDiskAccessListener diskListener) {
        if(diskAccessListeners != null) {
            for(int i = 0; i < diskAccessListeners.size(); i++) {
                // Matches by reference and removes only the first match. setOnDiskAccessListener
                // accepts duplicates, so a listener added twice needs two removals.
                if(diskAccessListeners.get(i) == diskListener) {
                    diskAccessListeners.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Creates the DiskView by simply setting up all of the necessary variables for proper use.
     * It is even set up if a path and root is not yet defined. This is only called once during
     * creation of the view.
     * @param context
     */
    private void createDisk(Context context) {
        this.context = context;
        // setRoot must run before loadDisk, since loadDisk reads both path and root.
        root = null;
        path = null;
        icons = new ArrayList<IconData>();
        setAdapter(new DiskAdapter());
    }

    /**
     * Used in assigning the root item namespace prefix for certain files and directories.
     * Only the last 9 characters of the root are kept, and the path is reset to "disk".
     * @param root
     */
    public void setRoot(String root) {
        if(root==null)
            root="root";
        // Keeps the last 9 characters, e.g. "1234567890123" becomes "567890123".
        this.root = root.substring(Math.max(root.length()-9,0));
        this.path = "disk";
        if(icons==null)
            icons = new ArrayList<IconData>();
    }

    /**
     * Sets the path of the disk view.
     * @param path the path url to set. Should contain the escaped underscored
     *        path searching for a xml resource.
     */
    public void setPath(String path) {
        if(path != null) {
            this.path = path;
        }
    }

    /**
     * Used in loading the disk after setting the root and path. Loads the data and creates
     * a set of IconView elements representing the clickable data.
     */
    public void loadDisk() {
        if(icons != null) {
            icons.clear();

            // Paths of files start with 'virtual:' as those files do not actually exist.
            if(path.startsWith("virtual:")) {
                // Parse the file name and data, then go back to the parent path.
                path = path.substring(path.indexOf(":")+1);
                // Virtual links have the form "virtual:<parent>_<name>#<data>". For example,
                // "virtual:disk_docs_.file$2#0101" gives name ".file$2", data "0101" and path
                // "disk_docs". This relies on the name and data holding no '_' and the data
                // holding no '#'.
                String fileName = path.substring(path.lastIndexOf("_")+1,path.lastIndexOf("#"));
                String fileData = path.substring(path.lastIndexOf("#")+1,path.length());
                path = path.substring(0,path.lastIndexOf("_"));
                // Hides the grid while a file is open. Nothing in this class shows it again.
                setVisibility(GONE);
                // Send to the listener a file opened.
                if(diskAccessListeners!=null) {
                    for(int i = 0; i < diskAccessListeners.size(); i++) {
                        diskAccessListeners.get(i).onFileAccess(fileName, fileData);
                    }
                }
            } else {
                XmlResourceParser parser = null;
                try {
                    // Retrieve the file path by retrieving the file in the xml directory.
                    Field field = R.xml.class.getField(this.path.replace(root,"root"));
                    int resource = field.getInt(field);
                    parser = context.getResources().getXml(resource);
                    // Starting at -1 makes the first pass skip the tag checks and read the first
                    // event with next().
                    int eventType = -1;
                    long rootLong = 0;
                    try {
                        // A non-numeric root leaves rootLong at 0. Folders then get no files, and
                        // only Icons with attribute 3 above 0 are shown.
                        rootLong = Long.parseLong(root);
                    } catch(NumberFormatException nfe) { }
                    while (eventType != XmlResourceParser.END_DOCUMENT) {
                        if(eventType == XmlResourceParser.START_TAG) {
                            String name = parser.getName();
                            if ("Folder".equals(name)) {
                                Random r = new Random();
                                // Attribute 1 is the upper bound, so the count ranges from 0 to
                                // that bound. With rootLong 123456789 and a bound of 4, 123456789
                                // % 5 gives 4 files.
                                int numFiles = (int)(rootLong % (Integer.parseInt(parser.getAttributeValue(1))+1));
                                for(int i = 0; i < numFiles; i++) {
                                    String text = ".file$" + (i+1);
                                    String link = "";
                                    // Each file's data is a random string of 0s and 1s as long as
                                    // root.
                                    for(int j = 0; j < root.length(); j++) {
                                        link += Math.abs(r.nextInt()) % 2;
                                    }
                                    icons.add(new IconData(
                                            text,
                                            R.drawable.button_file,
                                            "virtual:"+path+"_"+text+"#"+link));
                                }
                            } else if ("Icon".equals(name)) {
                                // An icon is shown only when attribute 3 exceeds the last digit of
                                // rootLong; with a root ending in 9, it needs 10 or more.
                                // Inserting at index 0 places Icons before the generated files, in
                                // reverse document order.
                                if(Integer.parseInt(parser.getAttributeValue(3)) > rootLong  % 10) {
                                    icons.add(0,new IconData(
                                            parser.getAttributeValue(0).replace("root",root),
                                            parser.getAttributeResourceValue(1, R.drawable.button_none),
                                            parser.getAttributeValue(2)));
                                }
                            }
                        }
                        eventType = parser.next();
                    }
                    ((BaseAdapter) getAdapter()).notifyDataSetChanged();
                    // Send to the listener a folder opened.
                    if(diskAccessListeners!=null) {
                        // Listeners get the path with '/' in place of '_', e.g. "disk/docs".
                        String addPath = path.replace('_','/');
                        for(int i = 0; i < diskAccessListeners.size(); i++) {
                            diskAccessListeners.get(i).onFolderAccess(addPath);
                        }
                    }
                } catch (NoSuchFieldException e) {
                    Log.i("DiskView.loadDisk()", "NoSuchFieldException");
                } catch (IllegalAccessException e) {
                    Log.i("DiskView.loadDisk()", "IllegalAccessException");
                } catch (XmlPullParserException e) {
                    Log.i("DiskView.loadDisk()", "XmlPullParserException");
                } catch (IOException e) {
                    Log.i("DiskView.loadDisk()", "IOException");
                } finally {
                    if (parser != null) {
                        parser.close();
                    }
                }
            }
        }
    }

    /**
     * Adapter that will display the IconView's defined inside of the data. Maps the data to an
     * IconView object whether created or inflated through a convert view.
     */
    private class DiskAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return icons!=null ? icons.size() : 0;
        }

        @Override
        public Object getItem(int pos) {
            return icons!=null ? icons.get(pos) : 0;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convert, ViewGroup parent) {
            IconView btn;
            // The click listener is attached only to newly created views. A recycled view keeps
            // it, and the link is read from the view at click time, so it follows the latest
            // setData.
            if(convert==null) {
                btn = new IconView(context);
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For a file link, loadDisk then restores the parent path.
                        setPath(((IconView)view).getLink());
                        loadDisk();
                    }
                });
            } else {
                // Using a cached object that only needs data setting.
                btn = (IconView) convert;
            }
            IconData iconData = icons.get(pos);
            btn.setData(iconData.text,iconData.image,iconData.link);
            return btn;
        }
    }

    /**
     * The data that is represented inside of each IconView.
     */
    private class IconData {
        public String text;
        public int image;
        public String link;

        public IconData(String text, int image, String link) {
            this.text = text;
            this.image = image;
            this.link = link;
        }
    }
}
