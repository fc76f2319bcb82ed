/*
 * Carries the data for a link attached to a new post and moves it between Android components as a
 * Parcelable. Instances come from Builder, which sanitizes summary and source and gives the image
 * list a non-null value, or from a Parcel through CREATOR. writeToParcel and the Parcel
 * constructor must handle fields in the same order, so a field added to one has to be added at the
 * same position in the other. Optional clipboard text is held in the nested ClipboardData and
 * reported by hasClipboard.
 */
package com.yahoo.doubleplay.creation.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.doubleplay.common.util.StringUtils;
import com.yahoo.doubleplay.creation.domain.model.UserPostImage;
import com.yahoo.doubleplay.creation.domain.model.UserPostProvider;
import com.yahoo.doubleplay.creation.domain.model.UserPostVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostCreationLink implements Parcelable {

	public int type;

	public String url;

	public String title;

	public String summary;

	public String source;

	public UserPostImage image;

	public List<UserPostImage> images;

	public UserPostVideo video;

	public UserPostProvider provider;

	public static final Creator<PostCreationLink> CREATOR = new Creator<PostCreationLink>() {

		@Override
		public PostCreationLink createFromParcel(Parcel in) {
			return new PostCreationLink(in);
		}

		@Override
		public PostCreationLink[] newArray(int size) {
			return new PostCreationLink[size];
		}
	};

	private ClipboardData clipboard;

	/**
	 * False when no clipboard data was set or when the parceled flag was 0; a ClipboardData built
	 * from text always reports true.
	 */
	public final boolean hasClipboard() {
		return clipboard != null && clipboard.valid;
	}

	private PostCreationLink(Builder b) {
		this.type = b.type;
		this.url = b.url;
		this.title = b.title;
		this.summary = b.summary;
		this.source = b.source;
		this.image = b.image;
		this.images = b.images;
		this.video = b.video;
		this.provider = b.provider;
		this.clipboard = b.clipboard;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.type);
		dest.writeString(this.url);
		dest.writeString(this.title);
		dest.writeString(this.summary);
		dest.writeString(this.source);
		dest.writeTypedList(this.images);
		dest.writeParcelable(this.video, flags);
		dest.writeParcelable(this.provider, flags);
		dest.writeParcelable(this.clipboard, flags);
	}

	protected PostCreationLink(Parcel in) {
		this.type = in.readInt();
		this.url = in.readString();
		this.title = in.readString();
		this.summary = in.readString();
		this.source = in.readString();
		this.images = in.createTypedArrayList(UserPostImage.CREATOR);
		this.video = in.readParcelable(UserPostVideo.class.getClassLoader());
		this.provider = in.readParcelable(UserPostProvider.class.getClassLoader());
		this.clipboard = in.readParcelable(ClipboardData.class.getClassLoader());
	}

	/**
	 * Collects link fields before build; type and url are given to the constructor, the rest are
	 * optional.
	 */
	public static final class Builder {

		public String title;

		String summary, source;

		public UserPostImage image;

		List<UserPostImage> images;

		public UserPostVideo video;

		public UserPostProvider provider;

		public ClipboardData clipboard;

		int type = 0;

		String url;

		public Builder(int type, String url) {
			this.type = type;
			this.url = url;
		}

		public final Builder setSummary(String summary) {
			this.summary = StringUtils.sanitize(summary);
			return this;
		}

		public final Builder setSource(String source) {
			this.source = StringUtils.sanitize(source);
			return this;
		}

		public final Builder setImage(UserPostImage image) {
			return setImages(Collections.singletonList(image));
		}

		/**
		 * A null list becomes an immutable empty list, so code that later adds to images cannot
		 * rely on this path.
		 */
		public final Builder setImages(List<UserPostImage> images) {
			this.images = images == null ? Collections.<UserPostImage> emptyList() : images;
			return this;
		}

		/**
		 * If images was never set, a new mutable ArrayList is used, so the built link does not
		 * start with a null list.
		 */
		public final PostCreationLink build() {
			if (images == null) {
				images = new ArrayList<>();
			}

			return new PostCreationLink(this);
		}
	}

	/**
	 * Wraps clipboard text; the public constructor sets valid to true, while a parceled instance
	 * takes it from the written byte, 1 for true and 0 for false.
	 */
	public static class ClipboardData implements Parcelable {

		final boolean valid;

		private final String text;

		public ClipboardData(String text) {
			this.valid = true;
			this.text = text;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeByte(this.valid ? (byte) 1 : (byte) 0);
			dest.writeString(this.text);
		}

		protected ClipboardData(Parcel in) {
			this.valid = in.readByte() != 0;
			this.text = in.readString();
		}

		public static final Creator<ClipboardData> CREATOR = new Creator<ClipboardData>() {
			public ClipboardData createFromParcel(Parcel source) {
				return new ClipboardData(source);
			}

			public ClipboardData[] newArray(int size) {
				return new ClipboardData[size];
			}
		};
	}
}
