/*
 * Home screen: a grid of seven tiles built from the parallel icons and labels arrays. A tap sets
 * AppConstants.SELECTED_CATEGORY and opens the matching screen. onCreate starts a worker thread
 * that SAX-parses rhymes.xml from assets into AppConstants.rhymes, which RhymesListActivity reads
 * later. It also creates the ad utilities and the image memory cache, derives AppConstants.SIZE
 * from the grid's tag, and loads a banner ad. Tile images are scaled covers cached by
 * ImageUtilities under "item_" plus the resource id. A main-thread Handler turns message codes 0
 * and 1 into a toast or a network error dialog.
 */
package com.velmedex.tamillanguage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TamilAlphabets extends SherlockActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final int EXIT = 0;
    private static final int UPDATE = 1;
    private static final int SHARE = 2;
    private static final int CACHE = 3;
	private GridView gridView;
    private Display display;
    private TextView moreApps;
    /**
     * icons, labels and the cases in onItemClick share indexes, so grid position 5 is the "Rhymes"
     * tile and case 5. Adding a tile means changing all three together.
     */
    private int[] icons = new int[] {
        R.drawable.reading,
        R.drawable.writing,
        R.drawable.quiz,
        R.drawable.memory,
        R.drawable.words, 
        R.drawable.english,
        R.drawable.apps
    };
    
    private String[] labels = new String[] {
    	"Letters",
    	"Writing",
    	"Quiz",
    	"Flip & Match",
    	"Words",
    	"Rhymes",
    	"Free Apps"
    };
    
    File xmlFile;
    private XmlResourceParser mXmlParser;
    private ProgressDialog mProgressDialog;
    AssetManager mngr;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
		setTheme(SampleList.THEME);    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main2);
        
        gridView = (GridView) findViewById(R.id.home_grid);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Tamil Learning");

        mngr = getAssets();
        // The worker thread writes AppConstants.rhymes. RhymesListActivity uses the list as it
        // stands when it resumes, and an empty list sends it straight back here.
        Thread rhymesDownloader = new Thread(new RhymesDownloader());
        rhymesDownloader.start();
        AppConstants.adUtils = new AdUtils(this);
        // Initialize the memory cache
        ImageUtilities.initMemCache(getApplicationContext());

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// The layout variant chosen for the screen sets the grid's tag. A tag other than these
		// three leaves AppConstants.SIZE unchanged.
		if(gridView.getTag().equals("small")) {
        	AppConstants.SIZE = AppConstants.SMALL;
        } else if(gridView.getTag().equals("medium")) {
        	AppConstants.SIZE = AppConstants.MEDIUM;
        } else if(gridView.getTag().equals("large")) {
        	AppConstants.SIZE = AppConstants.LARGE;
        }

        AdView ad = (AdView)this.findViewById( R.id.ad );
        // Marks the ad request for child-directed treatment.
        AdRequest req = new AdRequest.Builder().tagForChildDirectedTreatment( true ).build();
        ad.loadAd( req );

        moreApps = (TextView) findViewById(R.id.moreapps);
        moreApps.setOnClickListener(this);
	}
    

    @Override
    public void onResume() {
		super.onResume();
		// A new adapter is set on every resume, so the tiles are rebuilt, but their bitmaps come
		// from the memory cache.
		gridView.setAdapter(new HomeImageAdapter(this));
		gridView.setOnItemClickListener(this);
	}
    
    public boolean onCreateOptionsMenu(Menu menu) {
   		menu.add("Share").setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    	return true;
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
		// Shares the app name and the share message as text/html through the system chooser.
		if (((String) item.getTitle()).equals("Share")) {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));
			startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
		}
		return true;
	}
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
    
    /**
     * Called from the handler for message code 1.
     */
    public void displayErrorMessage()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Unable to connect to network. Please check network settings")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id)
					{
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * getItem and getItemId return placeholders. Clicks rely only on the position passed to
	 * onItemClick.
	 */
	public class HomeImageAdapter extends BaseAdapter {
	    Context mContext;

	    public HomeImageAdapter(Context context) {
	    	mContext = context;
	    }

	    public int getCount() {
	        return icons.length;
	    }

	    public Object getItem(int position) {
	        return null;
	    }

	    public long getItemId(int position) {
	        return 0;
	    }

	    // create a new view for each item referenced by the adapter
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View itemView;
	        if (convertView == null) {  // if it's not recycled, inflate a new one
	        	itemView = getLayoutInflater().inflate(R.layout.grid_item, null);
	        } else {
	        	itemView = convertView;
	        }
	        
            TextView tv = (TextView) itemView.findViewById(R.id.grid_item_text);
            tv.setText(labels[position]);
            
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
	        // Scales density-independent sizes to pixels. At 320 dpi the factor is 2.0, so the
	        // cover is 180 by 240 pixels.
	        float dp = metrics.densityDpi/160f;
	        final int VIDEO_COVER_WIDTH = (int)(90 * dp);
	        final int VIDEO_COVER_HEIGHT = (int)(120 * dp);
            
	        ImageView iv = (ImageView) itemView.findViewById(R.id.grid_item_image);
            
            // The key is derived from the drawable id, so each tile has one cache entry no matter
            // which recycled view shows it.
            Bitmap bitmap = ImageUtilities.getBitmapFromMemCache(mContext, "item_"+icons[position]);
            if (bitmap == null) {
                bitmap = ImageUtilities.createVideoCover(mContext.getResources(), 
                		BitmapFactory.decodeResource(mContext.getResources(), icons[position]), 
                		VIDEO_COVER_WIDTH, VIDEO_COVER_HEIGHT);
                iv.setImageBitmap(bitmap);
                // Caching after the first decode lets later getView calls for the same tile skip
                // decodeResource and createVideoCover.
                ImageUtilities.addBitmapToMemoryCache("item_"+icons[position], bitmap);
            }else {
            	iv.setImageBitmap(bitmap);
            }

	        return itemView;
	    }
	}

	/**
	 * Runs on the main thread, which lets it show the toast and dialog for messages sent from
	 * other threads.
	 */
	private Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch(msg.what) {
			case 0:
	       		Toast.makeText(TamilAlphabets.this, "Unable to retrieve data from server, currently showing offline data only", 15).show();
				break;
			case 1:
				displayErrorMessage();
				break;
			default:
				break;
    		}
    	}
    };

    /* Parses the bundled rhymes list from the assets
     */
    public class RhymesDownloader extends DefaultHandler implements Runnable {

    	/**
    	 * Collects the trimmed text of the current element. startElement resets it for every
    	 * element.
    	 */
    	private String tempVal;
    	private RhymeDetails rhymeDetails;
    	private boolean parsedSuccessfully;
		@Override
		public void run() {
			try {
				parseDocument();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Replaces the shared catalogue with an empty Vector before parsing. Parse and I/O errors
		 * are printed, and the method returns true either way.
		 */
		private boolean parseDocument() {
			AppConstants.rhymes = new Vector<RhymeDetails>();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// The handler matches localName, which only a namespace-aware parser fills in.
			spf.setNamespaceAware(true);
			try {
				SAXParser sp = spf.newSAXParser();
				sp.parse(mngr.open("rhymes.xml"), this);
			} catch (SAXException se) {
				se.printStackTrace();
			} catch (ParserConfigurationException pce) {
				pce.printStackTrace();
			} catch (IOException ie) {
				ie.printStackTrace();
			}
			return true;
		}
		
		/**
		 * A "rhyme" element starts a new RhymeDetails with trimmed name and type attributes as
		 * RHYME_NAME and LANGUAGE. The root "rhymes" element resets the list again.
		 */
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			tempVal = "";
			if (localName.equalsIgnoreCase("rhyme")) {
				rhymeDetails = new RhymeDetails();
				rhymeDetails.RHYME_NAME = attributes.getValue("name").trim();
				rhymeDetails.LANGUAGE = attributes.getValue("type").trim();
			} else if (localName.equalsIgnoreCase("rhymes")) {
				 AppConstants.rhymes = new Vector<RhymeDetails>();
			}
		}
	
		public void characters(char[] ch, int start, int length) throws SAXException {
			// The parser may deliver an element's text in several chunks, so chunks are appended
			// rather than assigned.
			tempVal += new String(ch, start, length).trim();
		}
	
		/**
		 * A closing "link" stores the collected text as the URL of the rhyme currently open, so
		 * links have to sit inside a rhyme element. A closing "rhyme" appends that rhyme to the
		 * shared catalogue.
		 */
		public void endElement(String uri, String localName, String qName) throws SAXException {
			if (localName.equalsIgnoreCase("rhyme")) {
				AppConstants.rhymes.add(rhymeDetails);
			} else if (localName.equalsIgnoreCase("link")) {
				rhymeDetails.URL = tempVal;
			} else if (localName.equalsIgnoreCase("rhymes")) {
				parsedSuccessfully = true;
			}
		}
    }

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long item) {
		// Positions 0 to 4 all open ToddlerBooks, which is told apart only by the category set
		// just before.
		switch (position) {
		case 0: {
			AppConstants.SELECTED_CATEGORY = AppConstants.BOOKS;
			Intent i = new Intent(this, ToddlerBooks.class);
			startActivity(i);
		}
			break;
		case 1:
			AppConstants.SELECTED_CATEGORY = AppConstants.WRITING;
			Intent i1 = new Intent(this, ToddlerBooks.class);
			startActivity(i1);
			break;
		case 2:
			AppConstants.SELECTED_CATEGORY = AppConstants.QUIZ;
			Intent i2 = new Intent(this, ToddlerBooks.class);
			startActivity(i2);
			break;
		case 3:
			AppConstants.SELECTED_CATEGORY = AppConstants.MEMORY_GAME;
			Intent i3 = new Intent(this, ToddlerBooks.class);
			startActivity(i3);
			break;
		case 4:
			AppConstants.SELECTED_CATEGORY = AppConstants.WORDS;
			Intent i4 = new Intent(this, ToddlerBooks.class);
			startActivity(i4);
			break;
		case 5:
			AppConstants.SELECTED_CATEGORY = AppConstants.RHYMES;
			Intent j;

			// Both stores open the rhymes list.
			if (getResources().getString(R.string.store_name).equals("googleplay")) {
				j = new Intent(this, RhymesListActivity.class);
			} else {
				j = new Intent(this, RhymesListActivity.class);
			}
			startActivity(j);
			break;
		case 6:
			Intent i6 = new Intent(this, MyWebView.class);
			startActivity(i6);
			break;
			
		}
	}


	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(this, MyWebView.class);
		startActivity(intent);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key kills the whole process, so a later launch starts fresh and parses
    	// rhymes.xml again.
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
    		try {
				android.os.Process.killProcess(android.os.Process.myPid());
			} catch (Exception e) {
			}
    	}
    	return super.onKeyDown(keyCode,event);
    }

}
