/*
 * Builds one row view per file path for an Android list or grid. Each row shows the file name over
 * its parent folder and an icon picked from the path text, plus a checkbox in select mode. The
 * paths live in the shared globleVarables.rowPaths. The selection lives in globleVarables.list,
 * which the checkboxes add to and remove from, and globleVarables.selectall and
 * globleVarables.position are also read or written here. For image and video paths, getView sets a
 * placeholder and starts a background task that builds a 72 by 72 thumbnail and puts it into that
 * row's ImageView when done. Directories and other types get a fixed drawable from the first
 * matching branch of an if-else chain.
 */
package com.valmevia.filemanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

public class ImageAdapter extends BaseAdapter {
	/**
	 * True when the list is shown for picking files. Rows then show a checkbox tied to
	 * globleVarables.list; when false, the checkbox is hidden and select-all is switched off.
	 */
	boolean commingFromSelect;

	/**
	 * Used only to reach the layout inflater in getView.
	 */
	private Context context;
	private Bitmap bitmap;
	/**
	 * Each image or video row replaces these with its new task, so they refer only to the task
	 * started by the latest getView call of that kind; earlier tasks are not cancelled and still
	 * finish.
	 */
	ImageOperation imageoperation;
	ProgressDialog progressBar;
	VideoOperation videooperation;
	CheckBox checkBox;

	/**
	 * The path array is stored in the shared globleVarables.rowPaths, not in this instance.
	 * Constructing another adapter replaces the data that getCount and getView read here.
	 */
	public ImageAdapter(Context c, String[] pathname, boolean fromSelect) {
		context = c;
		globleVarables.rowPaths = pathname;
		commingFromSelect = fromSelect;
	}

	@Override
	public int getCount() {
		// Precondition: rowPaths is non-null. An empty array gives zero rows, and getView is then
		// never called.
		return globleVarables.rowPaths.length;
	}

	@Override
	public Object getItem(int position) {
		// Every row reports a null item and id 0. Callers must work from the position and look up
		// rowPaths themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {

		// Records the row most recently built. While scrolling, this is whichever row was drawn
		// last, not necessarily the one the user touched.
		globleVarables.position = position;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new layout is inflated on every call and the row argument is not reused, so nothing
		// from an earlier row has to be cleared. Inflating with a null parent means the root's
		// layout params from the XML are not applied.
		View grid = inflater.inflate(R.layout.mobile, null);
		TextView textView = (TextView) grid.findViewById(R.id.grid_item_label);
		CheckBox checkbox = (CheckBox) grid.findViewById(R.id.checkBox1);
		ImageView imageView = (ImageView) grid
				.findViewById(R.id.grid_item_image);

		FrameLayout frameLayout = (FrameLayout) grid.findViewById(R.id.frame);

		// Select mode moves the label to the right of the icon frame with left and right margins
		// of 10 and 20. setMargins takes raw pixels, not dp.
		if (commingFromSelect) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.RIGHT_OF, frameLayout.getId());
			params.setMargins(10, 0, 20, 0);

			textView.setLayoutParams(params);

			// With select-all on, each row is checked as it is drawn and its path is added then.
			// Rows never drawn are not added, so the list grows as the user scrolls.
			if (globleVarables.selectall) {
				checkbox.setVisibility(View.VISIBLE);
				checkbox.setChecked(true);
				String s = globleVarables.rowPaths[position];
				// Checked before adding, so redrawing a row while select-all is on does not put
				// its path in twice.
				if (!globleVarables.list.contains(s))
					globleVarables.list.add(s);
			} else // a row drawn again shows the box as the list has it
				checkbox.setChecked(globleVarables.list.contains(globleVarables.rowPaths[position]));
		} else {
			// Clearing the shared selectall flag here means a select-mode list drawn after this
			// one starts unchecked, unless the flag is set again.
			checkbox.setVisibility(View.GONE);
			globleVarables.selectall = false;
		}
		// file name on the first line, parent directory on the second
		textView.setText(globleVarables.rowPaths[position].split("/")[globleVarables.rowPaths[position]
				.split("/").length - 1]
				+ "\n"
				+ new File(globleVarables.rowPaths[position]).getParent());

		// The listener is attached after the initial setChecked calls above, so setting the
		// starting state does not fire it and does not add the path again. Each toggle also
		// records this row in globleVarables.position.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
				globleVarables.position = position;
				if (checked) {
					globleVarables.list.add(globleVarables.rowPaths[position]);
				} else {
					globleVarables.list
							.remove(globleVarables.rowPaths[position]);
				}

			}
		});

		TextView pathLabel = (TextView) grid
				.findViewById(R.id.grid_item_labelHack);
		// Holds the full path, while the visible label splits it: /sdcard/DCIM/a.jpg shows a.jpg
		// on the first line and /sdcard/DCIM on the second.
		pathLabel.setText(globleVarables.rowPaths[position]);

		File f = new File(globleVarables.rowPaths[position]);

		// Directories are tested first, so a folder named like a.mp3 still gets the folder icon.
		// Every other test is a case-sensitive substring match on the whole path, not a suffix
		// check, and the first branch that matches wins. For example, a .wav path gets the audio
		// icon although the video list also names .wav, and .m4a likewise lands in audio.
		if (f.isDirectory())
			imageView.setImageResource(R.drawable.ic_folder);

		else if (f.toString().contains(".wav") || f.toString().contains(".mp3")
				|| f.toString().contains(".mp2")
				|| f.toString().contains(".ogg")
				|| f.toString().contains(".aac")
				|| f.toString().contains(".ac3")
				|| f.toString().contains(".aiff")
				|| f.toString().contains(".m4a")
				|| f.toString().contains(".ape") || f.toString().contains(".au")
				|| f.toString().contains(".flac")
				|| f.toString().contains(".dts") || f.toString().contains(".wma")
				|| f.toString().contains(".mp3") || f.toString().contains(".aac")
				|| f.toString().contains(".ogg") || f.toString().contains(".wma")
				|| f.toString().contains(".aiff") || f.toString().contains(".MP3")
				|| f.toString().contains(".AAC")	|| f.toString().contains(".OGG")
				|| f.toString().contains(".WMA")	|| f.toString().contains(".AIFF")
				|| f.toString().contains(".AC3")|| f.toString().contains(".M4A")
				|| f.toString().contains(".APE")|| f.toString().contains(".AU")
				|| f.toString().contains(".FLAC")
				|| f.toString().contains(".DTS"))

			imageView.setImageResource(R.drawable.audio);

		// images get a thumbnail loaded in the background
		else if (f.toString().contains(".jpg") || f.toString().contains(".jpeg")
				|| f.toString().contains(".png") || f.toString().contains(".gif")
				|| f.toString().contains(".tif")
				|| f.toString().contains(".tiff") || f.toString().contains(".bmp")
				|| f.toString().contains(".jfif") || f.toString().contains(".exif")
				|| f.toString().contains(".rif")  || f.toString().contains(".ppm")
				|| f.toString().contains(".pgm")  || f.toString().contains(".pbm")
				|| f.toString().contains(".pnm")  || f.toString().contains(".webp")
				|| f.toString().contains(".bpg")  || f.toString().contains(".temp")
				|| f.toString().contains(".jpeg") || f.toString().contains(".eps")
				|| f.toString().contains(".raw")  || f.toString().contains(".svg")
				|| f.toString().contains(".JPEG") || f.toString().contains(".JPG")
				|| f.toString().contains(".TIFF") || f.toString().contains(".BMP")
				|| f.toString().contains(".EPS")  || f.toString().contains(".RAW")
				|| f.toString().contains(".SVG")  || f.toString().contains(".EXIF")
				|| f.toString().contains(".RIF")  || f.toString().contains(".PPM")
				|| f.toString().contains(".PGM")  || f.toString().contains(".PBM")
				|| f.toString().contains(".PNM")  || f.toString().contains(".WEBP")
				|| f.toString().contains(".BPG")  || f.toString().contains(".TEMP")
				|| f.toString().contains(".GIF"))
			
		{
			// The pic drawable is set as a placeholder before the task runs. The thumbnail arrives
			// later on the UI thread and replaces it only when decoding succeeds.
			if (bitmap == null)
				imageView.setImageResource(R.drawable.pic);
			imageoperation = new ImageOperation(imageView,
					globleVarables.rowPaths[position]);
			// execute() queues the task. On API 11 and later, such tasks run one after another on
			// a single shared background thread, so thumbnails fill in in the order getView
			// started them.
			imageoperation.execute();

		} else if (f.toString().contains(".3gp") || f.toString().contains(".mpg")
				|| f.toString().contains(".mpeg") || f.toString().contains(".m2ts")
				|| f.toString().contains(".mpe")  || f.toString().contains(".mp4")
				|| f.toString().contains(".avi")  || f.toString().contains(".wmv")
				|| f.toString().contains(".m4v")  || f.toString().contains(".mov")
				|| f.toString().contains(".asf")  || f.toString().contains(".mkv")
				|| f.toString().contains(".webm") || f.toString().contains(".ogv")
				|| f.toString().contains(".3g2")  || f.toString().contains(".mp4")
				|| f.toString().contains(".3gp")  || f.toString().contains(".m4a")
				|| f.toString().contains(".wmv")  || f.toString().contains(".avi")
				|| f.toString().contains(".flv")  || f.toString().contains(".avi")
				|| f.toString().contains(".webm") || f.toString().contains(".mpeg")
				|| f.toString().contains(".hdv")  || f.toString().contains(".vob")
				|| f.toString().contains(".wav")  || f.toString().contains(".swf")
				|| f.toString().contains(".rm")   || f.toString().contains(".MP4")
				|| f.toString().contains(".3GP")  || f.toString().contains(".M4A")
				|| f.toString().contains(".WMV")  || f.toString().contains(".AVI")
				|| f.toString().contains(".FLV")  || f.toString().contains(".WEBM")
				|| f.toString().contains(".MPEG") || f.toString().contains(".HDV")
				|| f.toString().contains(".VOB")  || f.toString().contains(".WAV")
				|| f.toString().contains(".MKV")  || f.toString().contains(".SWF")
				|| f.toString().contains(".RM")   || f.toString().contains(".M4V")
				|| f.toString().contains(".M2TS") || f.toString().contains(".MPE")
				|| f.toString().contains(".OGV")  || f.toString().contains(".ASF")
				|| f.toString().contains(".MPG")) {
			
			if (bitmap == null)
				imageView.setImageResource(R.drawable.video);

			// This row's videoIcon overlay is passed in so the task can show it once a frame is
			// extracted.
			ImageView videoIcon = (ImageView) grid.findViewById(R.id.videoIcon);

			videooperation = new VideoOperation(imageView,
					globleVarables.rowPaths[position], videoIcon);
			videooperation.execute();

		} else if (f.toString().contains(".txt") || f.toString().contains(".rtf"))
			imageView.setImageResource(R.drawable.txt);

		else if (f.toString().contains(".doc") || f.toString().contains(".dot")
				|| f.toString().contains(".docx") || f.toString().contains(".docm")
				|| f.toString().contains(".dotx") || f.toString().contains(".dotm")
				|| f.toString().contains(".docb") || f.toString().contains(".DOC")
				|| f.toString().contains(".DOCB") || f.toString().contains(".DOTX")
				|| f.toString().contains(".DOTM"))

			imageView.setImageResource(R.drawable.word);

		else if (f.toString().contains(".ppt") || f.toString().contains(".pot")
				|| f.toString().contains(".pps") || f.toString().contains(".pptx")
				|| f.toString().contains(".pptm") || f.toString().contains(".potx")
				|| f.toString().contains(".potm") || f.toString().contains(".ppam")
				|| f.toString().contains(".ppsx") || f.toString().contains(".ppsm")
				|| f.toString().contains(".sldx") || f.toString().contains(".sldm")
				|| f.toString().contains(".PPT")  || f.toString().contains(".PPTX")
				|| f.toString().contains(".PPs")  || f.toString().contains(".POT")
				|| f.toString().contains(".POTM") || f.toString().contains(".SLDX")
				|| f.toString().contains(".POTM") || f.toString().contains(".SLDX"))
			
			imageView.setImageResource(R.drawable.ppt);
		else if(f.toString().contains(".pdf"))
			imageView.setImageResource(R.drawable.pdf);
		
		else if(f.toString().contains(".xls") || f.toString().contains(".xlsx") 
				|| f.toString().contains(".adp") || f.toString().contains(".accdb")
				|| f.toString().contains(".mdb") || f.toString().contains(".accde")
				|| f.toString().contains(".xlt") || f.toString().contains(".xlm")
				|| f.toString().contains(".xltm") || f.toString().contains(".xltx") 
				|| f.toString().contains(".xlsm") || f.toString().contains(".xlsb")
				|| f.toString().contains(".xla") || f.toString().contains(".xlam")
				|| f.toString().contains(".xll") || f.toString().contains(".xlw")
				|| f.toString().contains(".XLS")  || f.toString().contains(".XLSX")
				|| f.toString().contains(".csv")  || f.toString().contains(".CSV")
				|| f.toString().contains(".ADP")  || f.toString().contains(".ACCDB")
				|| f.toString().contains(".MDB")  || f.toString().contains(".ACCDE")
				|| f.toString().contains(".XLTX") || f.toString().contains(".XLSM")
				|| f.toString().contains(".XLT")  || f.toString().contains(".XLM")
				|| f.toString().contains(".XLTX") || f.toString().contains(".XLSM")
				|| f.toString().contains(".XLL")  || f.toString().contains(".XLW"))
			
			imageView.setImageResource(R.drawable.excell);

		else if (f.toString().contains(".zip") || f.toString().contains(".rar")
				|| f.toString().contains(".ZIP") || f.toString().contains(".RAR")
				|| f.toString().contains(".7z")  || f.toString().contains(".7Z")
				|| f.toString().contains(".z")   || f.toString().contains(".Z")
				|| f.toString().contains(".cab") || f.toString().contains(".CAB")
				|| f.toString().contains(".tgz") || f.toString().contains(".TGZ")
				|| f.toString().contains(".Zip"))

			imageView.setImageResource(R.drawable.zip);

		else if (f.toString().contains(".apk") || f.toString().contains(".APK"))

			imageView.setImageResource(R.drawable.apk);

		else if (f.toString().contains(".ftp") || f.toString().contains(".FTP"))

			imageView.setImageResource(R.drawable.ftp);

		else if (f.toString().contains(".html") || f.toString().contains(".HTML"))

			imageView.setImageResource(R.drawable.html);
		else if (f.toString().contains(".torrent")
				|| f.toString().contains(".TORRENT")
				|| f.toString().contains(".Torrent"))

			imageView.setImageResource(R.drawable.torrent);
		else if (f.toString().contains(".chm") || f.toString().contains(".CHM"))

			imageView.setImageResource(R.drawable.chm);
		else if (f.toString().contains(".exe") || f.toString().contains(".EXE"))

			imageView.setImageResource(R.drawable.exe);
		else if (f.toString().contains(".dmg") || f.toString().contains(".ipa"))

			imageView.setImageResource(R.drawable.mac);

		else if (f.toString().contains(".dll") || f.toString().contains(".dat")
				|| f.toString().contains(".DLL") || f.toString().contains(".DAT"))

			imageView.setImageResource(R.drawable.dll);
		else if (f.toString().contains(".iso") || f.toString().contains(".bin")
				|| f.toString().contains(".ISO") || f.toString().contains(".Iso")
				|| f.toString().contains(".BIN") || f.toString().contains(".Bin"))

			imageView.setImageResource(R.drawable.iso);

		else if (f.toString().contains(".tar") || f.toString().contains(".gz")
				|| f.toString().contains(".bz2") || f.toString().contains(".gzip")
				|| f.toString().contains(".TAR") || f.toString().contains(".GZ")
				|| f.toString().contains(".BZ2") || f.toString().contains(".GZIP")
				|| f.toString().contains(".Tar") || f.toString().contains(".Gz")
				|| f.toString().contains(".Bz2") || f.toString().contains(".Gzip"))

			imageView.setImageResource(R.drawable.tar);

		else if (f.toString().contains(".swf") || f.toString().contains(".flv")
				|| f.toString().contains(".SWF") || f.toString().contains(".FLV")
				|| f.toString().contains(".Swf") || f.toString().contains(".Flv"))

			imageView.setImageResource(R.drawable.flash);
		else
			imageView.setImageResource(R.drawable.unknown);

		// The thumbnail tasks started above keep a reference to this view's ImageView and write
		// into it when they finish.
		return grid;
	}

	@SuppressWarnings("deprecation")
	private class ImageOperation extends AsyncTask<String, Void, Bitmap> {
		private final ImageView imageView;
		String imagePath;

		public ImageOperation(ImageView imageView, String imagePath) {
			this.imageView = imageView;
			this.imagePath = imagePath;
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

		protected void onProgressUpdate(Bitmap bitmap) {

		}

		@Override
		protected Bitmap doInBackground(String... arg0) {
			Bitmap myBitmap = null;
			try {
				// The size is read first, and the file is decoded scaled down by the largest power
				// of two that keeps its shorter side at least 72 pixels, so a large photo is never
				// held at full size. If it can't be decoded, decodeFile gives null and the scaling
				// throws. The catch then returns null, which leaves the placeholder.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, options);
				// For a 4000 by 3000 photo, 3000 / 72 = 41, which the decoder rounds down to 32,
				// giving about 125 by 94 pixels. If the shorter side is under 72, or the bounds
				// read failed and the sizes are -1, the integer division gives 0 and max lifts it
				// to 1.
				options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 72);
				options.inJustDecodeBounds = false;
				myBitmap = BitmapFactory.decodeFile(imagePath, options);
				// The result is stretched to exactly 72 by 72 whatever its aspect ratio, with
				// filtering off. The 125 by 94 example is squeezed horizontally, and a 50 by 40
				// image is enlarged.
				myBitmap = Bitmap.createScaledBitmap(myBitmap,
						72,
						72, false);
			} catch (Exception e) {

			}

			return myBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			// A null result means decoding failed, and the placeholder set in getView then stays.
			if (result != null) {
				imageView.setImageBitmap(result);

			}
		}

		@Override
		protected void onPreExecute() {
		}

	}

	/**
	 * Same flow for video paths. The platform extracts a frame thumbnail in the background; on
	 * success it replaces the video placeholder and the row's videoIcon overlay is made visible.
	 */
	private class VideoOperation extends AsyncTask<String, Void, Bitmap> {
		private final ImageView imageView;
		ImageView videoIcon;
		String imagePath;

		public VideoOperation(ImageView imageView, String imagePath, ImageView videoIcon) {
			this.imageView = imageView;
			this.imagePath = imagePath;
			this.videoIcon = videoIcon;
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

		@Override
		protected Bitmap doInBackground(String... arg0) {
			// MICRO_KIND asks for a small square frame. createVideoThumbnail returns null when no
			// frame can be read, for example from a file that is not really a video.
			Bitmap b = ThumbnailUtils.createVideoThumbnail(imagePath,
					MediaStore.Video.Thumbnails.MICRO_KIND);

			if (b != null) {
				// extractThumbnail scales and center-crops to 72 by 72. Unlike the image path, the
				// aspect ratio is kept and the edges are cut off.
				b = ThumbnailUtils.extractThumbnail(b,
						72,
						72);
			}
			return b;

		}

		@Override
		protected void onPostExecute(Bitmap result) {

			if (result != null) {
				imageView.setImageBitmap(result);
				// The overlay's visibility is set only here, on success. A null result leaves it
				// as the layout defines it.
				videoIcon.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onPreExecute() {
		}

	}
}
