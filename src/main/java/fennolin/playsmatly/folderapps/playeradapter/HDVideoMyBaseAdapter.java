/*
 * Base for track-list adapters built on ArrayAdapter of HDVideoTrack. Both constructors give
 * subclasses the same shared helpers: the app singleton, its image util, the host activity and an
 * inflater. They differ only in whether an initial list is supplied.
 */
package fennolin.playsmatly.folderapps.playeradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import fennolin.playsmatly.folderapps.HDVideoActivityBase_NewVid;
import fennolin.playsmatly.folderapps.app.HDVideoMyApp;
import fennolin.playsmatly.folderapps.playermodel.HDVideoTrack;
import fennolin.playsmatly.folderapps.playerutils.MyImageUtil;

/**
 * The Base Adapter with all required elements.
 * 
 */
public class HDVideoMyBaseAdapter extends ArrayAdapter<HDVideoTrack> {
	protected final static String TAG = "HDVideoMyBaseAdapter";
	protected HDVideoMyApp myApp;
	protected HDVideoActivityBase_NewVid ctxActivityBase;
	protected MyImageUtil mImageUtil;
	protected LayoutInflater mInflater;

	public HDVideoMyBaseAdapter(Context context) {
		// Row resource 0 is passed to ArrayAdapter, so it has no row layout of its own.
		super(context, 0);
		myApp = HDVideoMyApp.getInstance();
		mImageUtil = myApp.getMyImageUtil();
		// The context must be an HDVideoActivityBase_NewVid, or this cast throws
		// ClassCastException.
		this.ctxActivityBase = (HDVideoActivityBase_NewVid) context;
		mInflater = LayoutInflater.from(context);
	}

	public HDVideoMyBaseAdapter(Context context, ArrayList<HDVideoTrack> list) {
		// The given list is handed to ArrayAdapter as its backing data.
		super(context, 0, list);
		myApp = HDVideoMyApp.getInstance();
		mImageUtil = myApp.getMyImageUtil();
		this.ctxActivityBase = (HDVideoActivityBase_NewVid) context;		
		mInflater = LayoutInflater.from(context);
	}

}
