/*
 * Checks a server for a newer build of the app, shows an update screen from the reply, and can
 * download and launch the new package. checkForUpdate builds a query URL with getUpdateUrl, which
 * also bumps a stored counter through nextCount, and reads it via Utility.startReadHttpRequest.
 * The reply is parsed by a small recursive-descent parser (parseText, parseDictionary,
 * parseExpression, then parseString, parseArray or parseIdentifier) that shares one CharBuffer
 * whose position is the read cursor. When status is true, this activity opens with the raw reply
 * as the "text" extra, or show_url is opened instead; otherwise push checking runs. Inside the
 * activity, onCreate parses that extra again to fill in texts and URLs, and the update button
 * starts downFile, a worker thread that posts progress through handler and then hands the saved
 * file to the package installer.
 */
package com.raldefen.android.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.activity.FActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.CharBuffer;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateApplicationActivity extends FActivity{
	static final int ct= 1;
	static final int appid = 1;
	/**
	 * Sent as the dt query parameter by getUpdateUrl.
	 */
	static final int dt = 3;
	/**
	 * Filled as a side effect of getUpdateUrl; if the package lookup throws, they keep their
	 * earlier value, which is null before the first success, and the URL then contains the text
	 * "null".
	 */
	static String versionName = null;
	static String packageName = null;
	
	/**
	 * Set by setTexts from update_url and update_url2: gotoStore opens the first and updateNow
	 * downloads the second.
	 */
	String updateUrl;
	String updateUrl2;
	
	/**
	 * One listener is shared by all three buttons and dispatches on the clicked view's id.
	 */
	View.OnClickListener buttonListListener = new Button.OnClickListener(){
	    public void onClick(View v) {
	    	if(v.getId()==R.id.button_update_app_gotoStore){
	    		gotoStore(v);
	    	}else if(v.getId()==R.id.button_update_app_updateNow){
	    		updateNow(v);
	    	}else if(v.getId()==R.id.button_update_app_cancel){
	    		cancel(v);
	    	}
	    }
	};
	
	/**
	 * Kept so cancel can interrupt a running download; progressBar is only touched from runnables
	 * posted to handler.
	 */
	Thread downloadThread;
	ProgressBar progressBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Utility.setLanguage(this);
        setContentView(R.layout.update_application);
        

        progressBar = (ProgressBar)findViewById(R.id.progressbar);

        // The reply text comes from checkForUpdate's "text" extra; any parse failure is only
        // printed, leaving layout defaults and updateUrl/updateUrl2 null.
        try{
        	setTexts(parseText(getIntent().getStringExtra("text")));
        }catch (Exception e) {
        	e.printStackTrace();
		}
        

        Button button_gotoStore	= (Button)findViewById(R.id.button_update_app_gotoStore);
        Button button_updateNow	= (Button)findViewById(R.id.button_update_app_updateNow);
        Button button_cancel	= (Button)findViewById(R.id.button_update_app_cancel);
        button_gotoStore.setOnClickListener(buttonListListener);
        button_updateNow.setOnClickListener(buttonListListener);
        button_cancel.setOnClickListener(buttonListListener);
    }
	/**
	 * Reads the stored counter (default -1), increments it only for "update", writes it back and
	 * returns it: the first "update" call stores and returns 0, and a later "push" call returns
	 * the same value unchanged.
	 */
	static /**
	 * @param c command, "push"or"update"
	 * @param a activity
	 * @return count
	 */
	long nextCount(String c, Activity a) {
		long count = a.getSharedPreferences("count", MODE_PRIVATE).getLong("count", -1);
		if(c.equals("update"))
			count++;
		a.getSharedPreferences("count", MODE_PRIVATE).edit().putLong("count", count).commit();
		return count;
	};
	/**
	 * Every call persists the counter through nextCount, so each update check sends a ct one
	 * higher than the last; the language comes from localeToLang and the device id from
	 * TelephonyManager.
	 */
	public static String getUpdateUrl(String c, Activity a) {
		String deviceId =((TelephonyManager)a.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
	
		String lang = localeToLang(a.getResources().getConfiguration().locale);
		
		PackageManager pm = a.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(a.getPackageName(), 0);
			packageName = pi.packageName;
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

 		return "http://appupdate.example/sys/appush/?c="+c+"&appid="+packageName+"&dt="+dt+"&did="+deviceId+"&lang="+lang+"&ver="+versionName+"&ct="+nextCount(c, a);
	}
    public static  void checkForUpdate(final Activity a) {
    	String url = getUpdateUrl("update", a);
		// msg.obj is expected to carry the reply body as text; the handler runs on the thread that
		// called checkForUpdate.
		Utility.startReadHttpRequest(url, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				try{
					Dictionary dict = parseText(msg.obj.toString());
					Log.d("dict", "status:"+dict.get("status"));
					// A reply without "status" throws here, and the catch below only prints it;
					// parseBoolean yields true only for "true" in any case.
					String status_str = dict.get("status").toString();
					boolean status = Boolean.parseBoolean(status_str);
					if (status){ //got update
						
						// toString turns a missing key into "null", so only a show_type of exactly
						// "0" opens the in-app screen, and any other value opens show_url.
						String showType = UpdateApplicationActivity.toString(dict.get("show_type"));
						String showUrl = UpdateApplicationActivity.toString(dict.get("show_url"));
						Log.d("update", "showType:"+showType);
						Log.d("update", "showUrl:"+showUrl);
						if(showType.equals("0"))
							a.startActivity((new Intent(a, UpdateApplicationActivity.class)).putExtra("text", msg.obj.toString()));
						else
							a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(showUrl)));
					} else {
						PushApplicationActivity.checkForPush(a);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			};
		});
    }
	/**
	 * Uses exact Locale equality, so only these six locales map to a code: zh_CN or zh gives
	 * "zh_cn", zh_TW gives "zh_tw", ja_JP or ja gives "jp", and anything else, such as en_US or
	 * zh_HK, gives "en".
	 */
	private static String localeToLang(Locale locale) {
		return locale.equals(Locale.CHINA)?"zh_cn":
			(locale.equals(Locale.CHINESE)?"zh_cn":
			(locale.equals(Locale.TAIWAN)?"zh_tw":
			(locale.equals(Locale.TRADITIONAL_CHINESE)?"zh_tw":
			(locale.equals(Locale.JAPAN)?"jp":
			(locale.equals(Locale.JAPANESE)?"jp":"en"))))); 

	}
	
	//parse text return a dictionary(key,value) if text is a jsondict
	public static Dictionary parseText(String text) throws Exception{
		// CharBuffer.charAt(0) is relative to the current position, so every helper peeks with
		// charAt(0) and advances with get().
		CharBuffer charBuffer = CharBuffer.wrap(text);
		return parseText(charBuffer);
	}
	private static Dictionary parseText(CharBuffer charBuffer) throws Exception{
		return parseDictionary(charBuffer);
	}
	/**
	 * Leading or repeated commas are skipped, and keys may be any expression. Duplicate keys keep
	 * the last value. Example: {"a":1,"b":"x"} gives {"a"="1","b"="x"}, because bare values come
	 * back as strings.
	 */
	private static Dictionary parseDictionary(CharBuffer charBuffer) throws Exception{
		//consume '{' in the string
		consumeChar('{', charBuffer); 
		consumeSpace(charBuffer); //jump over white space
		//end consume '{' in the string
		Dictionary dict = new Hashtable();
		expressionLoop : while(true){
			consumeSpace(charBuffer); //jump over white space
			//if find dictionary end,  
			//return the dictionary
			switch (charBuffer.charAt(0)){
			case '}': consumeChar('}', charBuffer);break expressionLoop;
			case ',': consumeChar(',', charBuffer);continue expressionLoop;
			default: break;
			}
			//if find specific expression
			//parse the expression from dictionary buffer
			Object key = parseExpression(charBuffer);
			Log.d("dict", "key:"+key);
			consumeChar(':', charBuffer); //jump over ":"
			Object value = parseExpression(charBuffer);
			Log.d("dict", key+"="+value);
			dict.put(key, value);
		}
		return dict;
		
	}
	/**
	 * Skips whitespace and then always consumes one char, even when it does not match and the
	 * method throws.
	 */
	private static void consumeChar(char c, CharBuffer charBuffer) throws Exception {
		consumeSpace(charBuffer); //jump over white space
		if(c==charBuffer.get())
			;// consumed
		else throw new Exception("a char:"+c+" required, in charBuffer "+charBuffer);
	}
	/**
	 * Picks the parser from the first non-space char; anything that is not a quote or bracket is
	 * read as an identifier.
	 */
	private static Object parseExpression(CharBuffer charBuffer) throws Exception {
		Object r = null;
		consumeSpace(charBuffer); //jump over white space
		switch(charBuffer.charAt(0)){
		  case '"':
			r = parseString(charBuffer);break; //parse string
		  case '{':
			r = parseDictionary(charBuffer);break; //parse dictionary
		  case '[':
			r = parseArray(charBuffer);break; //parse array
		  default:
			r = parseIdentifier(charBuffer);break; //parse identifier
		}
		return r;
	}
	/**
	 * Collects letters and digits only, so true, null and 12 become the strings "true", "null" and
	 * "12". A value like -1 yields "" at '-', and the next expected ':' then fails.
	 */
	private static Object parseIdentifier(CharBuffer charBuffer) {
		StringBuffer buffer = new StringBuffer();
		while(Character.isLetterOrDigit(charBuffer.charAt(0)))
			buffer.append(charBuffer.get());
		return buffer.toString();
	}
	/**
	 * Recurses once per whitespace char; peeking past the end of the buffer throws
	 * IndexOutOfBoundsException.
	 */
	private static void consumeSpace(CharBuffer charBuffer) {
		switch (charBuffer.charAt(0)) {
			case ' ':
			case '\t':
			case '\n':
			case '\r': 
				charBuffer.get(); consumeSpace(charBuffer); 
				break;
			default:break;
		}
	}
	/**
	 * Backslashes are handed to parseEscapeChar; a string with no closing quote runs to the buffer
	 * end and throws there.
	 */
	private static String parseString(CharBuffer charBuffer) throws Exception {
		String str;
		consumeChar('"', charBuffer);
		StringBuffer stringBuffer = new StringBuffer();
		stringBufferLoop : while(true){
			switch (charBuffer.charAt(0)) { //parse string
			  case '\\': //escape tag '\'
				stringBuffer.append(parseEscapeChar(charBuffer));
				break;
			  case '"': consumeChar('"', charBuffer); break stringBufferLoop;
			  default 	://other char
				stringBuffer.append(charBuffer.get());
			}
		}
		str = stringBuffer.toString();
		return str;
	}
	private static char parseEscapeChar(CharBuffer charBuffer) throws Exception {
		consumeChar('\\', charBuffer);//consume escape mark '\'
		char ch;
		char peek = charBuffer.get();
		switch (peek) {
			case 'n': ch= '\n'; break;
			case 'r': ch= '\r'; break;
			case 't': ch= '\t'; break;
			case 'u': ch= (char) parseHex(charBuffer); break;
			case '/': ch= '/'; break;
			case '"': ch= '"'; break;
			case '\\': ch= '\\'; break;
			case 'b': ch= '\b'; break;
			case 'f': ch= '\f'; break;
			default: throw new Exception("Wrong escape char:\\"+charBuffer);
		}
		return ch;
	}
	/**
	 * Reads exactly four chars with no range check; non-hex input throws NumberFormatException.
	 */
	private static int parseHex(CharBuffer charBuffer) {
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append(charBuffer.get());
		stringBuffer.append(charBuffer.get());
		stringBuffer.append(charBuffer.get());
		stringBuffer.append(charBuffer.get());
		String c= stringBuffer.toString();
		int res = Integer.parseInt(c, 16);
		return res;
	}
	/**
	 * A comma is consumed and the next element parsed at once. Example: [1,"a"] gives a Vector of
	 * "1" and "a".
	 */
	private static Object parseArray(CharBuffer charBuffer) throws Exception {
		consumeChar('[', charBuffer);
		Vector array = new Vector();
		
		arrayLoop: while(true){
			consumeSpace(charBuffer);
			switch(charBuffer.charAt(0)) {
				case ']': consumeChar(']', charBuffer); break arrayLoop;
				case ',': consumeChar(',', charBuffer); {
					Object obj = parseExpression(charBuffer);
					array.add(obj); break;
				}
				default:{
					Object obj = parseExpression(charBuffer);
					array.add(obj);
				}
			}
		}
		return array;
	}
	static final String[] StringArray = new String[0];
	public static Dictionary parseText_old(String text){
		String s = "{\"status\" : true,\"app_name\" : \"Solvalix\ufffd\u0445\ufffd\u5bb8\u30e5\ufffd\",\"app_version\" : \"1.2.0\",\"update_type\" : 1,\"update_check_interval\" : 1,\"update_description\" : \"bug\u6dc7\ufffd\ufffd\",\"update_url\" : \"http://itunes.apple.com/WebObjects/MZStore.woa/wa/viewSoftware?id=421120862&mt=8\",\"update_url2\" : \"http://itunes.apple.com/WebObjects/MZStore.woa/wa/viewSoftware?id=421120862&mt=8\",\"show_type\":\"0\",\"show_url\":null}";
		Dictionary dict = new Hashtable();
		// A character state machine: normal collects bare words, ':' ends a key, and '{', '}' or
		// ',' store the key with the current word; the quote states collect quoted text, and array
		// collects comma-separated entries.
		final int normal = 0, doubleQuote = 1, array = 2, arrayDoubleQuote = 3;
		int status = normal;
		StringBuffer wordBuffer = new StringBuffer();
		String key = "";
		Vector<String> array_key = new Vector<String>();
		for(int i = 0; i < s.length(); i ++){
			char c = s.charAt(i);
			switch(status){
			  case	normal:
				switch(c){
				  case '\t':
				  case '\n':
				  case '\r':
				  case ' ': break;
				  case '"': wordBuffer.setLength(0); status = doubleQuote; break;
				  case '{':
				  case '}':
				  case ',':
					String wordStr = wordBuffer.toString();
					wordBuffer.setLength(0);
					Log.d("dict", key+":"+wordStr);
					if(key != null)
						dict.put(key,wordStr);
					key = null;
					array_key = null;
					wordBuffer.setLength(0);
					break;
				  case ':': key = wordBuffer.toString(); wordBuffer.setLength(0); break;
				  case '[': array_key = new Vector<String>(); status = array; break;
				  default:wordBuffer.append(c);; 
				}
				break;
			  case	doubleQuote:
				switch(c){
				  case '"': status = normal; break;
				  default: wordBuffer.append(c);break; 
				}
				break;
			  case	array:
				switch(c){
				  case '\t':
				  case '\n':
				  case '\r':
				  case '{':
				  case '}':
				  case ' ': break;
				  case ']':
					// StringArray only supplies the element type, so toArray returns a String[].
					Object[] value = array_key.toArray(StringArray);
					if(key != null)
						dict.put(key, value);
					Log.d("dict", key+"="+value);
					status = normal;
					key = null;
					array_key = null;
					wordBuffer.setLength(0);
					break;
				  case ',': array_key.add(wordBuffer.toString());wordBuffer.setLength(0);break;
				  case '"': wordBuffer.setLength(0); status = arrayDoubleQuote; break;
				  default: wordBuffer.append(c); break;
				}
				break;
			  case	arrayDoubleQuote:
				switch(c){
				  case '"': status = array; break;
				  default: wordBuffer.append(c); break; 
				}
				break;
			}
		}
		return dict;
	}
	/**
	 * Missing keys become the text "null" via toString, and parseInt turns non-numbers into 0.
	 */
	public void setTexts(Dictionary dict){
		String app_name = toString(dict.get("app_name"));
		String app_version = toString(dict.get("app_version"));
		int update_type = parseInt(toString(dict.get("update_type")));
		int interval = parseInt(toString(dict.get("update_check_interval")));
		String description =  toString(dict.get("update_description"));
		updateUrl =  toString(dict.get("update_url"));
		updateUrl2 =  toString(dict.get("update_url2"));
		
		setTitle(toString(dict.get("title")));

		((TextView) findViewById(R.id.update_type)).setText("");
		// Type 2 disables the cancel button, so the screen can be left only by one of the other
		// two buttons.
		if(update_type==2)
			((Button) findViewById(R.id.button_update_app_cancel)).setEnabled(false);
		((TextView) findViewById(R.id.app_update_description)).setText(description);
	}
	/**
	 * Index 0 to 2 selects can_ignore, normal_update or force_update; any other type throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static public CharSequence updateTypeStr(Activity a, int type){

		int[] typeStrs = { 
				R.string.can_ignore,
				R.string.normal_update,
				R.string.force_update 
		};
		
		return a.getText(typeStrs[type]);

	}
	/**
	 * Returns 0 for any unparsable input, including "null" and "".
	 */
	static int parseInt(String s){
		int r= 0;
		try{
			r = Integer.parseInt(s);
		}catch (Exception e) {
			
		}
		return r;
	}
	
	/**
	 * String concatenation renders null as "null" rather than throwing.
	 */
	static String toString(Object s){
		return ""+s;
	}
	public void gotoStore(View v){
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
	}
	public void updateNow(View v){
		downFile(updateUrl2);
	}
	/**
	 * The interrupt is only noticed after the download loop's next chunk; push checking then runs
	 * before the screen closes.
	 */
	public void cancel(View v){
		if(downloadThread!=null)
			downloadThread.interrupt();
		PushApplicationActivity.checkForPush(this);
		finish();
	}
	//download file
	void downFile(final String url){
		// Disabling the update button keeps this screen from starting a second download thread.
		progressBar.setVisibility(View.VISIBLE);
		findViewById(R.id.button_update_app_updateNow).setEnabled(false);
		downloadThread = new Thread(){
			public void run() {
				try{
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				FileOutputStream fileOutputStream = null;
				response = client.execute(get);
				HttpEntity entity = response.getEntity();
				// getContentLength is -1 when the server sends no length; it is cast to int for
				// the bar's maximum.
				final long length = entity.getContentLength();
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						progressBar.setMax((int) length);
						progressBar.setProgress(0);
					}
				});
				InputStream is = entity.getContent();
				if (is != null) {
					
					// The same path is rebuilt in update, so the two must stay identical.
					File file = new File(PushApplicationActivity.getDownloadFolder(UpdateApplicationActivity.this)+"/fotolrps.apk");
					fileOutputStream = new FileOutputStream(file);
					file.deleteOnExit();				
					byte[] buf = new byte[1024];
					int ch = -1;
					int count = 0;
					// Each read fills at most 1024 bytes and the running total is posted as
					// progress: a 2500-byte body read in full buffers posts 1024, 2048 and 2500.
					while((ch = is.read(buf)) != -1) {
						fileOutputStream.write(buf, 0, ch);
						count += ch;
						final int progress = count;
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									progressBar.setProgress(progress);
								}
							});
						// On cancel, the partial file is closed and deleted and the thread returns
						// without installing.
						if(isInterrupted()){
							fileOutputStream.close();
							file.delete();
							return;
						}
					}
				}
				fileOutputStream.flush();
				fileOutputStream.close();
				// update starts an activity and finishes this one, so down posts it to handler
				// rather than running it on the worker thread.
				down();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
			};
			
		};
		downloadThread.start();
	}
	void down(){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				update();
			}
		});
	}
	/**
	 * The package-archive MIME type sends the downloaded file to the system installer; this screen
	 * then closes.
	 */
	void update(){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(PushApplicationActivity.getDownloadFolder(UpdateApplicationActivity.this)+"/fotolrps.apk")), "application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}
	/**
	 * Created while the activity is being constructed, so it is bound to that thread and lets the
	 * download thread update views safely.
	 */
	private Handler handler = new Handler();
}
