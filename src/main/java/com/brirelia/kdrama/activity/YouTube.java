/*
 * Shows a YouTube player inside a full-screen WebView by building a small HTML page around an
 * iframe and loading it as data. onCreate sets up the window, attaches the progress and error
 * clients, and then calls loadSdUrlString, which builds a playlist page from the launching
 * intent's playlist id. loadUrlString builds another page that also takes a start video and sizes
 * the frame to the screen. The progress client drives a ProgressBar in the layout, and the error
 * client shows the failure text as a toast. The activity's resume, pause and destroy calls are
 * passed on to the WebView, and each of those paths checks the field for null first.
 */
package com.brirelia.kdrama.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brirelia.kdrama.Logging;
import com.brirelia.kdrama.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class YouTube extends Activity implements View.OnClickListener, View.OnKeyListener {

    /**
     * Assigned in onCreate from the layout; the lifecycle helpers check it for null before they
     * use it.
     */
    WebView mWebView;
   
    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The bar is looked up on every callback. Progress runs from 0 to 100, and the bar is
            // hidden only when a report of exactly 100 arrives.
            ProgressBar pb = (ProgressBar) findViewById(R.id.web_view_progress);
            Logging.d("progress="+progress);
            pb.setProgress(progress);
            
            if(progress == 100) {           	
                pb.setVisibility(View.GONE);
            }
        }
    };
    
    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Reports a failed load to the user as a short toast of the description; nothing is
            // retried.
            Toast.makeText(YouTube.this, description, Toast.LENGTH_SHORT).show();
        }
    };

    // Invokes a WebView method by name through reflection
    private void callHiddenWebViewMethod(String name) {
        // getMethod(name) finds only public methods that take no arguments. A missing method or a
        // failing call is printed and swallowed, so the caller carries on either way.
        if( mWebView != null ) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(mWebView);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }           
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature and requestFeature must come before setContentView, so the title,
        // fullscreen and progress setup is done first; the screen is also kept on while this
        // activity shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.youtube);

        mWebView = (WebView)findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
        // JavaScript and both clients are set just above, so the first page load already uses
        // them.
        loadSdUrlString();
        mWebView.setOnKeyListener(this);
    }
 
    public void loadUrlString() {
        // Picks the default zoom from the screen density: low maps to CLOSE, medium to MEDIUM and
        // high to FAR. Any other density keeps the current setting and is only logged.
        int m_fScale = this.getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zd = mWebView.getSettings().getDefaultZoom();
        Logging.d("m_fScale="+m_fScale+ "zd="+ zd.toString()) ;
        switch (m_fScale) {
        case DisplayMetrics.DENSITY_LOW:	// 120
        	mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            break;
        case DisplayMetrics.DENSITY_MEDIUM: // 160
        	mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            break;
        case DisplayMetrics.DENSITY_HIGH: 	// 240
        	mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            break;
        default:
        	Logging.d("No Matching !");
            break;
        }
        
    	String list_id = getIntent().getStringExtra("_extra_playlist_id");
    	// The prefix is added only to an id that is there; a missing extra adds no list below.
    	list_id = list_id == null ? null : "PL" + list_id;
    	
    	String start_id = getIntent().getStringExtra("_extra_start_id");
    	
    	DisplayMetrics displaymetrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    	int ht = displaymetrics.heightPixels;
    	int wt = displaymetrics.widthPixels;
    	Logging.d("Screen size="+wt+" , "+ht);
    	
    	// Shrinks the frame by 20 pixels each way to leave a margin; for example, a 480 by 800
    	// screen gives an iframe 460 wide and 780 high.
    	wt = wt-20;
    	ht = ht-20;
    	
    	// The page is one iframe centred on a black body, pointing at the player with the start
    	// video, autoplay and the JS API turned on.
    	String iframe_string = 
    			"<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">"
    			+"\n"
    			+"<html xmlns=\"http://www.w3.org/1999/xhtml\" bgcolor=\"#000000\">"
				+"\n"
				+"<head><title></title></head>"
				+"<body bgcolor=\"black\">"
				+"<div align=\"center\">"
				+"<iframe id=\"player\" title=\"\"" 
				+"width=\""+wt+"\""
				+" "+ "height=\""+ht+"\""
				+" "+"src=\"http://www.youtube.com/apiplayer?video_id="+start_id+"&version=3";
		
		// Length above 2 means something beyond the bare "PL" prefix was appended.
		if(list_id != null && list_id.length() > 2) {
			iframe_string += "&list="+list_id;
		}
				
		iframe_string += "&autoplay=1&enablejsapi=1&hd=0\"" 
    			+"marginwidth=\"0\""+" "+"marginheight=\"0\""
    			+"style=\"border:0 solid navy\""
		    	+"frameborder=\"0\""+" "+"allowfullscreen></iframe>"+"</div>"
				+"</body>"
				+"</html>";
		
		mWebView.loadData(iframe_string, "text/html", "utf-8");
    }
    
    public void loadSdUrlString() {
    	String list_id = getIntent().getStringExtra("_extra_playlist_id");
    	list_id =  "PL" + list_id;
    	
    	getIntent().getStringExtra("_extra_start_id");
    	
    	DisplayMetrics displaymetrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    	int ht = displaymetrics.heightPixels;
    	int wt = displaymetrics.widthPixels;
    	Logging.d("Screen size="+wt+" , "+ht);
    	
    	// The measured size is only logged; the frame is fixed at 480 by 360 whatever the screen.
    	wt = 480;
    	ht = 360;
    	
    	// Same page layout as loadUrlString, but it points at the embed player in playlist mode,
    	// with the list id as its only content selector.
    	String iframe_string = 
    			"<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">"
    			+"\n"
    			+"<html xmlns=\"http://www.w3.org/1999/xhtml\" bgcolor=\"#000000\">"
				+"\n"
				+"<head><title></title></head>"
				+"<body bgcolor=\"black\">"
				+"<div align=\"center\">"
				+"<iframe id=\"player\" title=\"\"" 
				+"width=\""+wt+"\""
				+" "+ "height=\""+ht+"\""
				+" "+"src=\"http://www.youtube.com/embed?listType=playlist&list="+list_id+"&version=3";
				
		iframe_string += "&autoplay=1&fmt=18&enablejsapi=1&hd=0\"" 
    			+"marginwidth=\"0\""+" "+"marginheight=\"0\""
    			+"style=\"border:0 solid navy\""
		    	+"frameborder=\"0\""+" "+"allowfullscreen></iframe>"+"</div>"
				+"</body>"
				+"</html>";
		
		mWebView.loadData(iframe_string, "text/html", "utf-8");
    }
    
	@Override
	public void onResume() {
		super.onResume();
        // Passes the activity's resume on to the WebView method of the same name, after the super
        // call.
        callHiddenWebViewMethod("onResume");
		Logging.d("onResume Called");
	}

	@Override
	public void onPause() {
		super.onPause();
        callHiddenWebViewMethod("onPause");
		Logging.d("onPause Called");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cuts off any load still in progress once the activity is going away, then frees the view.
		stopWebLoading();
		if (mWebView != null) {
			mWebView.destroy();
		}
	}

	public void stopWebLoading() {
		if( mWebView != null ) {
			mWebView.stopLoading();
		}
	}

	@Override
	public void onClick(View view) {
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning true lets the options menu be shown, though nothing is added to it here.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Logging.d("KeyEvent="+keyCode);
		
		// Returning false leaves each key to the WebView's own handling; the listener only logs
		// the key code.
		return false;
	}
}
