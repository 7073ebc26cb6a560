/*
 * Value object for one video, carried between screens as a Parcelable (for example the list passed
 * to the player) or through Java serialization. The parcel constructor and writeToParcel must
 * handle the same fields in the same order. Equality and hashing use only id, path, album and
 * title.
 */
package gora.studio.maxplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoItem implements Parcelable, Serializable {
	private String id;
	private String title;
	private String bucketId;
	private String bucketName;
	private String source;
	
	private String album;
	private String path;
	/**
	 * Defaults to true and is parcelled as 1 or 0.
	 */
	private boolean enabled = true;
	private int position;
	/**
	 * Formatted display text, not a number, and it starts empty.
	 */
	private String duration="";
	private String dateAdded;
	
	/**
	 * Stays empty unless set, for example below API 16 in openVideo. Otherwise it holds width and
	 * height joined by an underscore.
	 */
	private String resolution = "";
	
	public VideoItem(){
	}
	 
	/**
	 * Reads fields in exactly the order writeToParcel writes them: id, title, bucketId,
	 * bucketName, source, duration, album, path, enabled, position, dateAdded, resolution.
	 * Changing one side without the other shifts every later field.
	 */
	public VideoItem (Parcel in){		
		this.id = in.readString();
		this.title = in.readString(); 
		this.bucketId = in.readString(); 
		this.bucketName = in.readString();
		this.source = in.readString(); 
		this.duration = in.readString();
		this.album= in.readString();
		this.path = in.readString();
	
		// Any value other than 1 reads as false.
		this.enabled = ( in.readInt() == 1);
		this.position = in.readInt();
		this.dateAdded = in.readString();
		this.resolution = in.readString();
	} 
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(bucketId);
		dest.writeString(bucketName);
		
		dest.writeString(source);
		dest.writeString(duration);
		dest.writeString(album);
		dest.writeString(path);
		
		dest.writeInt( enabled ? 1 : 0);
		dest.writeInt(position);
		dest.writeString(dateAdded);
		dest.writeString("" + resolution);
		
		
	}

	/**
	 * Required by Parcelable so that lists of items, such as the player's EXTRA_VIDEOS extra, can
	 * be rebuilt.
	 */
	public static final Parcelable.Creator<VideoItem> CREATOR
			= new Parcelable.Creator<VideoItem>() {
		public VideoItem createFromParcel(Parcel in) {
			return new VideoItem(in);
		}

		public VideoItem[] newArray(int size) {
			return new VideoItem[size];
		}
	};

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * @return the album
	 */
	public String getAlbum() {
		// No setter exists, so album only gets a value from a parcel.
		return album;
	}
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Uses the same four fields as equals, so equal items hash alike. Null fields count as 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		result = prime * result + ((album == null) ? 0 : album.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		return result;
	}

	/**
	 * Two items with the same id, path, album and title are equal even if their duration, date or
	 * resolution differ. A null field matches only null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VideoItem other = (VideoItem) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;
		if (album == null) {
			if (other.album != null)
				return false;
		} else if (!album.equals(other.album))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		return true;
	}

	/**
	 * @param duration the duration to set
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * @param addedTime the addedTime to set
	 */
	public void setDateAdded(String addedTime) {
		this.dateAdded = addedTime;
	}

	public String getDateAdded() {
		return dateAdded;
	}

	/**
	 * @return the duration
	 */
	public String getDuration() {
		return duration;
	}

	public String getSource() {
		return source;
		// "studiovideo" for videos from the media store
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setBucketId(String bucketId) {
		this.bucketId =  bucketId;
	}

	/**
	 * Returns the same value as getTitle.
	 */
	public String getTitleText() {
		return title;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	/**
	 * @return the bucketId
	 */
	public String getBucketId() {
		return bucketId;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	/**
	 * @return the bucketName
	 */
	public String getBucketName() {
		return bucketName;
	}
	
	
}
