package com.mivorio.dev680484.app753993;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: a photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String IMAGE_PATH = "imagePath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_STATE = "captionState";

    private ImageLoader imageLoader;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String imagePath, String title, String caption, boolean captionState, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_PATH, imagePath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_STATE, captionState);
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        titleView = view.findViewById(R.id.title);
        captionView = view.findViewById(R.id.caption);
        titleView.setText(args.getString(TITLE));
        captionView.setText(args.getString(CAPTION));
        updateCaption(args.getBoolean(CAPTION_STATE), false);

        // A page recreated by the system comes back without the activity's loader.
        if (imageLoader == null) {
            imageLoader = ImageLoader.create(getActivity());
        }
        ImageView photo = view.findViewById(R.id.photo);
        String imagePath = args.getString(IMAGE_PATH);
        photo.setTag(imagePath);
        BitmapDrawable image = imageLoader.load(imagePath, new ThumbnailLoadCallback(photo, imagePath));
        if (image != null) {
            photo.setImageDrawable(image);
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the title and caption, and keeps the state in the arguments for when the
     * view is made again. The page has no other controls, so updateActiveControls changes nothing.
     */
    public void updateCaption(boolean show, boolean updateActiveControls) {
        getArguments().putBoolean(CAPTION_STATE, show);
        if (titleView != null) {
            int visibility = show ? View.VISIBLE : View.GONE;
            titleView.setVisibility(visibility);
            captionView.setVisibility(visibility);
        }
    }
}
