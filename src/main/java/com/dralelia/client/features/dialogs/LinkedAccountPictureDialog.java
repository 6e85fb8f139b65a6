/*
 * Shows a dialog with a title and an image loaded from a URL, plus a button that closes it.
 * newInstance stores both strings in the arguments bundle, and onCreate copies them into fields.
 * onCreateView then inflates the layout, binds the views and fills them, and a click on the close
 * button reaches onClose through the view binding.
 */
package com.dralelia.client.features.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dralelia.client.R;

public class LinkedAccountPictureDialog extends DialogFragment {

    @BindView(R.id.image_preview)
    ImageView imageView;

    @BindView(R.id.title)
    TextView titleText;

    @BindView(R.id.close)
    ImageButton closeBtn;

    String url;
    String title;

    private ImageButton submitButton;
    private MenuItem skipItem;

    /**
     * The values travel in the arguments bundle rather than in fields, so they are still there
     * when the framework recreates the fragment.
     */
    public static LinkedAccountPictureDialog newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        LinkedAccountPictureDialog fragment = new LinkedAccountPictureDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two-argument getString returns the default when a key is missing or holds null, so a
        // null title or url reaches the views as empty text.
        url = getArguments().getString("url", "");
        title = getArguments().getString("title", "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.image_dialog, container, false);
        // Binding must come before the next two lines, which read the bound view fields.
        ButterKnife.bind(this, view);
        titleText.setText(title);
        Glide.with(getActivity()).load(url).into(imageView);
        return view;
    }

    @OnClick(R.id.close)
    public void onClose() {
        dismiss();
    }
}
