/*
 * Turns YouTube GData JSON-C responses into Android MatrixCursor tables, for playlists
 * (PROGRAM_PRJ columns) and for videos of a playlist or a user's favorites (VIDEO_PRJ columns).
 * The convert* methods take an already parsed JSONObject, while the get* methods first download
 * the JSON over a URLConnection and then run the same row mapping inline. Each row is built by
 * walking a column array by index and picking the JSON source per column name, so the column
 * arrays decide both the cursor layout and which keys are read. Every method returns null instead
 * of a partial cursor when anything in the fetch or mapping throws. timeToString formats the
 * numeric duration for the duration column.
 */
package com.brirelia.kdrama.util;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.BaseColumns;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class YouTubeApi {
	
	/** Filed List of Program Information */
	public static final String	PRJ_ID				= BaseColumns._ID;
	/**
	 * Both PRJ_PLAYLIST_ID and PRJ_VIDEO_ID are "id", serving as the cursor column name and the
	 * JSON key read from each item; the cursor's own row id is the separate PRJ_ID column.
	 */
	public static final String	PRJ_PLAYLIST_ID		= "id";
	public static final String 	PRJ_CREATED 		= "created";
	public static final String 	PRJ_UPDATED 		= "updated";
	public static final String 	PRJ_AUTHOR 			= "author";
	public static final String 	PRJ_TITLE 			= "title";
	public static final String 	PRJ_DESCRIPTION 	= "description";
	public static final String 	PRJ_SIZE 			= "size";
	/**
	 * sqDefault and hqDefault are not read from the item itself but from its nested "thumbnail"
	 * object.
	 */
	public static final String 	PRJ_SQDEFAULT		= "sqDefault";
	public static final String 	PRJ_HQDEFAULT		= "hqDefault";
	
	/**
	 * Column order for playlist rows; the mapping loops use the same index z for this array and
	 * for the row, so index 0 must stay PRJ_ID because that slot is filled without reading JSON.
	 */
	public final static String[] PROGRAM_PRJ = {
		PRJ_ID,
		PRJ_PLAYLIST_ID,
		PRJ_CREATED,
		PRJ_UPDATED,
		PRJ_AUTHOR,
		PRJ_TITLE,
		PRJ_DESCRIPTION,
		PRJ_SIZE,
		PRJ_SQDEFAULT,
		PRJ_HQDEFAULT
	};
	
	/** Filed List of Video Information */
	public static final String	PRJ_VIDEO_ID		= "id";
	/**
	 * Not a cursor column: the key of the nested object that holds the sqDefault and hqDefault
	 * URLs.
	 */
	public static final String 	PRJ_THUMNAIL		= "thumbnail";
	public static final String 	PRJ_DURATION 		= "duration";
	public static final String 	PRJ_SYNDICATE 		= "syndicate";
	/**
	 * Not a cursor column: the key of the nested object from which the syndicate value is read.
	 */
	public static final String	PRJ_ACCESS_CONTROL	= "accessControl";
	
	/**
	 * Column order for video rows; unlike PROGRAM_PRJ it has no created, updated, author or size,
	 * and adds duration and syndicate, each taken from a nested or converted source.
	 */
	public static String[] VIDEO_PRJ = {
		PRJ_ID,
		PRJ_VIDEO_ID,
		PRJ_TITLE,
		PRJ_DESCRIPTION,
		PRJ_HQDEFAULT,
		PRJ_SQDEFAULT,
		PRJ_DURATION,
		PRJ_SYNDICATE
	};
	
	
	/**
	 * Expects {"data":{"items":[...]}} and adds one row per item; a missing key in any item
	 * throws, so the method returns null and no rows reach the caller.
	 */
	public static Cursor convertPlaylistJSONtoCursor(JSONObject program){
		Cursor c = null;
		MatrixCursor matrixCursor = new MatrixCursor(PROGRAM_PRJ);
		
		try {
			JSONObject j = program.getJSONObject("data");
			
			// Convert JSON to LIST
			String[] input = new String[PROGRAM_PRJ.length];
			JSONArray ja = j.getJSONArray( "items" );
		
			for(int y=0; y<ja.length(); y++){			
				JSONObject tempObj = ja.getJSONObject(y);
				
				// z is an Integer so that z.toString() can fill the row-id slot directly.
				for(Integer z=0; z<input.length; z++){	
					if(z==0){
						input[z] = z.toString();
					}else if(PROGRAM_PRJ[z].equals(PRJ_HQDEFAULT) || PROGRAM_PRJ[z].equals(PRJ_SQDEFAULT)){
						JSONObject thumb = tempObj.getJSONObject(PRJ_THUMNAIL);
						input[z] = thumb.getString(PROGRAM_PRJ[z]);
					}else{
						input[z] = tempObj.getString(PROGRAM_PRJ[z]);
					}
					
				}
				
				matrixCursor.addRow(input);
			}
			
			c = matrixCursor;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return c;
		
	}

	
	/**
	 * Same input shape as a playlist-items response, with each entry's fields inside a "video"
	 * object; titles may be replaced from JSON embedded in the playlist description.
	 */
	public static Cursor convertVideolistJSONtoCursor(JSONObject program){
		long startTime = System.currentTimeMillis();
		LOG.d("Start convertVideolistJSONtoCursor() : "+ (startTime));
		Cursor c = null;
		MatrixCursor matrixCursor = new MatrixCursor(VIDEO_PRJ);
		
		try {
			JSONObject j = program.getJSONObject("data");
			// Convert playlist description from JSON to LIST
			// (the fifth '$'-separated token of the description holds the title JSON)
			
			String desc = j.getString("description");
			// StringTokenizer merges consecutive delimiters and drops empty tokens, so
			// "a$$b$c$d$json" still yields json as the fifth token.
			StringTokenizer sToken = new StringTokenizer(desc, "$");
			String titleJsonString;
			JSONArray gaTitle = null;
			boolean useTitle = false;
			
			try{
				// With fewer than five tokens nextToken throws NoSuchElementException, caught
				// below, leaving useTitle false so the video's own titles are used.
				sToken.nextToken();
				sToken.nextToken();
				sToken.nextToken();
				sToken.nextToken();
				
				titleJsonString = sToken.nextToken();
				
				JSONObject jTitle = (JSONObject) new JSONTokener(titleJsonString).nextValue();
				
				if( jTitle.getString("useTitle").equals("true") ){
					useTitle = true;
					gaTitle = jTitle.getJSONArray("items");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			LOG.d("Elapsed Time 10 : "+ (System.currentTimeMillis()-startTime));
			
			// Convert JSON to LIST
			String[] input = new String[VIDEO_PRJ.length];
			JSONArray ja = j.getJSONArray( "items" );
		
			for(int y=0; y<ja.length(); y++){			
				JSONObject videoObj = ja.getJSONObject(y);
				JSONObject tempObj = videoObj.getJSONObject("video");
						
				for(Integer z=0; z<input.length; z++){	
					
					if(z==0){
						input[z] = z.toString();
					}else if( (VIDEO_PRJ[z].equals(PRJ_TITLE)) && useTitle){
						// Replacement titles are matched to videos by position y; if the embedded
						// items array is shorter than the video list, get(y) throws and the whole
						// method returns null.
						JSONObject title = (JSONObject)gaTitle.get(y);
						input[z] = title.getString(PRJ_TITLE);
					
					}else if(VIDEO_PRJ[z].equals(PRJ_HQDEFAULT) || VIDEO_PRJ[z].equals(PRJ_SQDEFAULT)){
						JSONObject thumb = tempObj.getJSONObject(PRJ_THUMNAIL);
						input[z] = thumb.getString(VIDEO_PRJ[z]);
					}else if(VIDEO_PRJ[z].equals(PRJ_SYNDICATE)){
						JSONObject thumb = tempObj.getJSONObject(PRJ_ACCESS_CONTROL);
						input[z] = thumb.getString(VIDEO_PRJ[z]);
						LOG.d("syndicate="+input[z]);
						
					}else if(VIDEO_PRJ[z].equals(PRJ_DURATION)){
						// parseInt sits outside the inner try, so a non-numeric duration aborts
						// the whole conversion rather than falling back to "0:00".
						Integer timeDigit = Integer.parseInt(tempObj.getString(VIDEO_PRJ[z]));
						
						try{
							input[z] = timeToString(timeDigit);
						}catch(Exception e){
							// Reached only when timeToString itself throws.
							input[z] = "0:00";
						}
					}else{
						input[z] = tempObj.getString(VIDEO_PRJ[z]);
					}
				}
				
				matrixCursor.addRow(input);
			}
			LOG.d("Elapsed Time 15 : "+ (System.currentTimeMillis()-startTime));
			c = matrixCursor;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return c;
		
	}

	/**
	 * Downloads up to 50 playlists of userId and maps them exactly as convertPlaylistJSONtoCursor
	 * does.
	 */
	public static Cursor getPlayListCursor(String userId){
		Cursor c = null;
		MatrixCursor matrixCursor = new MatrixCursor(PROGRAM_PRJ);
		// userId is appended without URL encoding, so it must already be safe to place in a path
		// segment.
		String url = (new StringBuilder())
		.append("https://gdata.youtube.com/feeds/api/users/")
		.append(userId)
		.append("/playlists?v=2&alt=jsonc&max-results=50")
		.toString();

		LOG.d( "Current Program info url=" + url);

		// Get Program information from Server
		try {
			LOG.e("Program information is not discovered. Get information");
			// Connect to server
			URL search_url = new URL(url);
			URLConnection urlConnection = search_url.openConnection();

			urlConnection.connect();

			// Read response from Server
			BufferedInputStream bis = new BufferedInputStream(urlConnection.getInputStream());
            
			// 1024 is only the starting capacity; ByteArrayBuffer grows as bytes are appended.
			ByteArrayBuffer baf = new ByteArrayBuffer(1024);
            
			int current = 0;
			try {
				// Reads one byte per call; BufferedInputStream keeps this from being one socket
				// read per byte.
				while((current = bis.read()) != -1){
					baf.append((byte)current);
				}
			} finally {
				// Closing in finally releases the stream even when reading fails midway.
				bis.close();
			}

			byte[] recByte = baf.toByteArray();
			// Bytes are decoded with the platform default charset.
			String s= new String(recByte);
			LOG.d("Result="+s);
			// Convert String to JSONObject
			JSONObject object = (JSONObject) new JSONTokener(s).nextValue();
			
			// The cast above throws ClassCastException if the root is not an object; like every
			// failure here it ends in the catch and a null result.
			JSONObject j = object.getJSONObject("data");
			
			// Convert JSON to LIST
			String[] input = new String[PROGRAM_PRJ.length];
			JSONArray ja = j.getJSONArray( "items" );
        
			for(int y=0; y<ja.length(); y++){			
				JSONObject tempObj = ja.getJSONObject(y);
				
				for(Integer z=0; z<input.length; z++){	
					if(z==0){
						input[z] = z.toString();
					}else if(PROGRAM_PRJ[z].equals(PRJ_HQDEFAULT) || PROGRAM_PRJ[z].equals(PRJ_SQDEFAULT)){
						JSONObject thumb = tempObj.getJSONObject(PRJ_THUMNAIL);
						input[z] = thumb.getString(PROGRAM_PRJ[z]);
					}else{
						input[z] = tempObj.getString(PROGRAM_PRJ[z]);
					}
					
				}
				
				matrixCursor.addRow(input);
			}
			
			// c is set only after every row is added, which is why any exception yields null
			// instead of a partial cursor.
			c = matrixCursor;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	/**
	 * Fetches at most 50 playlist entries. As in convertVideolistJSONtoCursor, syndicate is read
	 * from the "accessControl" object.
	 */
	public static Cursor getVideoListCursor(String playlistId){
		Cursor c = null;
		MatrixCursor matrixCursor = new MatrixCursor(VIDEO_PRJ);
		// playlistId is appended without URL encoding.
		String url = (new StringBuilder())
		.append("https://gdata.youtube.com/feeds/api/playlists/")
		.append(playlistId)
		.append("?v=2&alt=jsonc&max-results=50")
		.toString();

		LOG.d( "Current playlistId info url=" + url);
		
		long startTime = System.currentTimeMillis();
		LOG.d("Start getVideoListCursor() : "+ (startTime));
		// Get playlist item information from Server
		try {
			LOG.e("Get PlayList Item information :"+playlistId);
			// Connect to server
			URL search_url = new URL(url);
			// The numbered log lines record milliseconds since startTime at each stage of the
			// fetch.
			LOG.d("Elapsed Time 1 : "+ (System.currentTimeMillis()-startTime));
			URLConnection urlConnection = search_url.openConnection();

			urlConnection.connect();
			LOG.d("Elapsed Time 2 : "+ (System.currentTimeMillis()-startTime));

			// Read response from Server
			BufferedInputStream bis = new BufferedInputStream(urlConnection.getInputStream());
            
			ByteArrayBuffer baf = new ByteArrayBuffer(1024);
            
			int current = 0;
			LOG.d("Elapsed Time 3 : "+ (System.currentTimeMillis()-startTime));
			try {
				while((current = bis.read()) != -1){
					baf.append((byte)current);
				}
			} finally {
				bis.close();
			}
			LOG.d("Elapsed Time 5 : "+ (System.currentTimeMillis()-startTime));

			byte[] recByte = baf.toByteArray();

			String s= new String(recByte);
			LOG.d("Result="+s);
			// Convert String to JSONObject
			JSONObject object = (JSONObject) new JSONTokener(s).nextValue();
			
			JSONObject j = object.getJSONObject("data");
			
			// Convert playlist description from JSON to LIST
			// (the fifth '$'-separated token of the description holds the title JSON)
			
			String desc = j.getString("description");
			// Same title-override scheme as convertVideolistJSONtoCursor: the fifth non-empty
			// '$'-separated token of the description must be a JSON object.
			StringTokenizer sToken = new StringTokenizer(desc, "$");
			String titleJsonString;
			JSONArray gaTitle = null;
			boolean useTitle = false;
			
			try{
				sToken.nextToken();
				sToken.nextToken();
				sToken.nextToken();
				sToken.nextToken();
				
				titleJsonString = sToken.nextToken();
				
				JSONObject jTitle = (JSONObject) new JSONTokener(titleJsonString).nextValue();
				
				// Only the exact string "true" enables the override; any other value keeps the
				// video titles.
				if( jTitle.getString("useTitle").equals("true") ){
					useTitle = true;
					gaTitle = jTitle.getJSONArray("items");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			LOG.d("Elapsed Time 10 : "+ (System.currentTimeMillis()-startTime));
			
			// Convert JSON to LIST
			String[] input = new String[VIDEO_PRJ.length];
			JSONArray ja = j.getJSONArray( "items" );
        
			for(int y=0; y<ja.length(); y++){			
				JSONObject videoObj = ja.getJSONObject(y);
				JSONObject tempObj = videoObj.getJSONObject("video");
						
				for(Integer z=0; z<input.length; z++){	
					
					if(z==0){
						input[z] = z.toString();
					}else if( (VIDEO_PRJ[z].equals(PRJ_TITLE)) && useTitle){
						// Indexed by position, so the embedded titles must list the videos in
						// playlist order.
						JSONObject title = (JSONObject)gaTitle.get(y);
						input[z] = title.getString(PRJ_TITLE);
					
					}else if(VIDEO_PRJ[z].equals(PRJ_HQDEFAULT) || VIDEO_PRJ[z].equals(PRJ_SQDEFAULT)){
						JSONObject thumb = tempObj.getJSONObject(PRJ_THUMNAIL);
						input[z] = thumb.getString(VIDEO_PRJ[z]);
					}else if(VIDEO_PRJ[z].equals(PRJ_SYNDICATE)){
						JSONObject thumb = tempObj.getJSONObject(PRJ_ACCESS_CONTROL);
						input[z] = thumb.getString(VIDEO_PRJ[z]);
					}else if(VIDEO_PRJ[z].equals(PRJ_DURATION)){
						// A non-numeric duration throws here and aborts the whole cursor.
						Integer timeDigit = Integer.parseInt(tempObj.getString(VIDEO_PRJ[z]));
						
						try{
							input[z] = timeToString(timeDigit);
						}catch(Exception e){
							input[z] = "0:00";
						}
					}else{
						input[z] = tempObj.getString(VIDEO_PRJ[z]);
					}
				}
				
				matrixCursor.addRow(input);
			}
			LOG.d("Elapsed Time 15 : "+ (System.currentTimeMillis()-startTime));
			c = matrixCursor;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}
	
	/**
	 * Formats seconds as h:mm:ss when at least an hour, else as space-padded m:ss; e.g. 3725 gives
	 * "1:02:05", 65 gives "  1:05" and 600 gives " 10:00". A null argument throws on unboxing,
	 * which callers turn into "0:00".
	 */
	public static String timeToString(Integer time) {
		String s, hour, res;
		
		// Integer division: 3725 / 3600 is 1, so the hour part appears; 65 / 3600 is 0.
		if(( time / 3600 ) > 0){
			hour = String.format("%d",(time/3600));
			s = hour + ":";
		} else {
			// A single space stands in for the hour part when the duration is under an hour.
			s = " ";
		}
		
		// Seconds left after whole hours; 3725 % 3600 is 125, giving 2 minutes and 5 seconds
		// below.
		Integer remain = time % 3600;
		
		String min = String.format("%d",(remain/60));
		
		String sec = String.format("%d",(remain%60));
		
		// Minutes are zero-padded after an hour ("1:02:05") but space-padded otherwise (" 1"), so
		// short durations keep the same width.
		if(min.length() < 2){
			if(( time / 3600 ) > 0){
				min = "0" + min;
			}else{
				min = " " + min;
			}
		}
		
		// Seconds are always two digits: 5 becomes "05".
		if(sec.length() < 2){
			sec = "0" + sec;
		}
		
		res = s + min + ":" + sec;
		return res;
	}
	
	
	/**
	 * Maps a favorites response the same way as the video-list conversion, but without the
	 * description-based title override.
	 */
	public static Cursor convertFavoritestoCursor(JSONObject favorites){
		Cursor c = null;
		MatrixCursor matrixCursor = new MatrixCursor(VIDEO_PRJ);
		
		try {
			JSONObject j = favorites.getJSONObject("data");
			
			// Convert JSON to LIST
			String[] input = new String[VIDEO_PRJ.length];
			JSONArray ja = j.getJSONArray( "items" );
		
			for(int y=0; y<ja.length(); y++){			
				JSONObject videoObj = ja.getJSONObject(y);
				JSONObject tempObj = videoObj.getJSONObject("video");
						
				for(Integer z=0; z<input.length; z++){	
					
					if(z==0){
						input[z] = z.toString();
					}else if(VIDEO_PRJ[z].equals(PRJ_HQDEFAULT) || VIDEO_PRJ[z].equals(PRJ_SQDEFAULT)){
						JSONObject thumb = tempObj.getJSONObject(PRJ_THUMNAIL);
						input[z] = thumb.getString(VIDEO_PRJ[z]);
					}else if(VIDEO_PRJ[z].equals(PRJ_SYNDICATE)){
						JSONObject thumb = tempObj.getJSONObject(PRJ_ACCESS_CONTROL);
						input[z] = thumb.getString(VIDEO_PRJ[z]);
						LOG.d("syndicate="+input[z]);
						
					}else if(VIDEO_PRJ[z].equals(PRJ_DURATION)){
						// A non-numeric duration throws NumberFormatException here, outside the
						// inner try, so the method returns null.
						String time = tempObj.getString(VIDEO_PRJ[z]);
						Integer timeDigit = Integer.parseInt(time);
						
						try{
							input[z] = timeToString(timeDigit);
						}catch(Exception e){
							input[z] = "0:00";
						}
					}else{
						input[z] = tempObj.getString(VIDEO_PRJ[z]);
					}
					
				}
				
				matrixCursor.addRow(input);
			}
			
			c = matrixCursor;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return c;
		
	}

	/**
	 * Fetches at most 50 favorites for userId. As in convertFavoritestoCursor, syndicate is read
	 * from the "accessControl" object.
	 */
	public static Cursor getFavoritesListCursor(String userId){
		Cursor c = null;
		MatrixCursor matrixCursor = new MatrixCursor(VIDEO_PRJ);
		// userId is appended without URL encoding.
		String url = (new StringBuilder())
		.append("https://gdata.youtube.com/feeds/api/users/")
		.append(userId)
		.append("/favorites?v=2&alt=jsonc&max-results=50")
		.toString();

		LOG.d( "Current playlistId info url=" + url);

		// Get favorites information from Server
		try {
			LOG.e("Get Favorites Item information :"+userId);
			// Connect to server
			URL search_url = new URL(url);
			URLConnection urlConnection = search_url.openConnection();

			urlConnection.connect();

			// Read response from Server
			BufferedInputStream bis = new BufferedInputStream(urlConnection.getInputStream());
            
			ByteArrayBuffer baf = new ByteArrayBuffer(1024);
            
			int current = 0;
			try {
				// Reads byte by byte into the buffer until end of stream, as in the other fetch
				// methods.
				while((current = bis.read()) != -1){
					baf.append((byte)current);
				}
			} finally {
				bis.close();
			}

			byte[] recByte = baf.toByteArray();

			// Decoded with the platform default charset.
			String s= new String(recByte);
			LOG.d("Result="+s);
			// Convert String to JSONObject
			JSONObject object = (JSONObject) new JSONTokener(s).nextValue();
			
			JSONObject j = object.getJSONObject("data");
			
			// Convert JSON to LIST
			String[] input = new String[VIDEO_PRJ.length];
			JSONArray ja = j.getJSONArray( "items" );
        
			for(int y=0; y<ja.length(); y++){			
				JSONObject videoObj = ja.getJSONObject(y);
				JSONObject tempObj = videoObj.getJSONObject("video");
						
				for(Integer z=0; z<input.length; z++){	
					
					if(z==0){
						input[z] = z.toString();
					}else if(VIDEO_PRJ[z].equals(PRJ_HQDEFAULT) || VIDEO_PRJ[z].equals(PRJ_SQDEFAULT)){
						JSONObject thumb = tempObj.getJSONObject(PRJ_THUMNAIL);
						input[z] = thumb.getString(VIDEO_PRJ[z]);
					}else if(VIDEO_PRJ[z].equals(PRJ_SYNDICATE)){
						JSONObject thumb = tempObj.getJSONObject(PRJ_ACCESS_CONTROL);
						input[z] = thumb.getString(VIDEO_PRJ[z]);
					}else if(VIDEO_PRJ[z].equals(PRJ_DURATION)){
						// As in the other mappers, a non-numeric duration fails the whole cursor,
						// not just this row.
						Integer timeDigit = Integer.parseInt(tempObj.getString(VIDEO_PRJ[z]));
						
						try{
							input[z] = timeToString(timeDigit);
						}catch(Exception e){
							input[z] = "0:00";
						}
					}else{
						input[z] = tempObj.getString(VIDEO_PRJ[z]);
					}
				}
				
				matrixCursor.addRow(input);
			}
			
			c = matrixCursor;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null here means the download, parsing or a row's mapping failed; callers must check
		// before using the cursor.
		return c;
	}
}
