/*
 * Static helpers that copy, delete, save and share status media on external storage. saveVideo and
 * saveImage both create the "Status Saver" folder and name the copy from the app name and the
 * current time in milliseconds. They copy through copyFile, show a toast with the result and ask
 * the media scanner to index the new file. copyFile never overwrites an existing file.
 */
package cyrotra.statusdownloader.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import cyrotra.statusdownloader.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils 
{
    public static Boolean copyFile(File src, File dst) throws IOException 
    {
		// An existing destination returns false untouched; otherwise an empty file is created
		// first and then filled.
		if(!dst.exists())
		{
			dst.createNewFile();
		}
		else
		{
			return false;
		}
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try 
        {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            // Copies the whole source, from position 0 for its full size; the finally closes both
            // channels even if the copy throws.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        }
        finally 
        {
            if (inChannel != null)
            {
                inChannel.close();
            }
            if (outChannel != null)
            {
                outChannel.close();
            }
        }
		return true;
    }
	
    public static boolean deleteFile(Context context, String path) 
	{
        boolean deleted = false;
		try {
            File file = new File(path);
            deleted = file.delete();
            // The scan broadcast for the path lets the media index drop the deleted file.
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        } 
		catch (Exception e) 
		{
            e.printStackTrace();
        }
        // The result is only what delete reported; an exception thrown after a successful delete
        // still yields true.
        return deleted;
    }	
	
	public static void saveVideo(Context context, String path)
	
	{
		File source = new File(path);		
        File destDir = new File((Environment.getExternalStorageDirectory() + File.separator) + "Status Saver/");
        if (!destDir.exists()){destDir.mkdirs();}			
		
		// The name is the app name, then the millisecond time, then ".mp4", so two saves in the
		// same millisecond share a path and the second returns false.
		String pathVideo = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Saver//" + context.getString(R.string.app_name) + System.currentTimeMillis() + ".mp4";
		
		File destinationVideo = new File(pathVideo);
		
		try 
		{
			if (FileUtils.copyFile(source, destinationVideo)) 
			{
				Toast.makeText(context, "Saved Successfully.", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(context, "Error, Save failed! Please try again.", Toast.LENGTH_LONG).show();
			}
			
			// This runs even when copyFile returned false, which rescans the existing file.
			MediaScannerConnection.scanFile(context, new String[]{destinationVideo.getPath()}, new String[]{"video/mp4"}, null);
		}
		
		catch (IOException e) 
		{
			e.printStackTrace();
			// Removes the empty or partly written destination so no broken file stays in the
			// folder.
			destinationVideo.delete();
			Toast.makeText(context, "Error, Save failed! Please try again.", Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Like saveVideo, but the copy keeps the image's own extension, so the Saved tab lists it as an
	 * image.
	 */
	public static void saveImage(Context context, String path)
	{
		File source = new File(path);
		File destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Status Saver/");
		if (!destDir.exists()){destDir.mkdirs();}
		int dot = source.getName().lastIndexOf('.');
		// Keeps the dot: "a.jpg" gives ".jpg", and a name without a dot gives no extension.
		String extension = dot < 0 ? "" : source.getName().substring(dot);
		File destinationImage = new File(destDir, context.getString(R.string.app_name) + System.currentTimeMillis() + extension);
		try
		{
			boolean saved = FileUtils.copyFile(source, destinationImage);
			Toast.makeText(context, saved ? "Saved Successfully." : "Error, Save failed! Please try again.", Toast.LENGTH_LONG).show();
			// With a null MIME type the scanner works out the type from the extension.
			MediaScannerConnection.scanFile(context, new String[]{destinationImage.getPath()}, null, null);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			destinationImage.delete();
			Toast.makeText(context, "Error, Save failed! Please try again.", Toast.LENGTH_LONG).show();
		}
	}

	public static void shareFile(Context context, String path)
	{
        Uri fileUri = Uri.fromFile(new File(path));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
		shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=cyrotra.statusdownloader");
        context.startActivity(shareIntent);
	}

}
