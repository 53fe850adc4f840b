/*
 * Displays one onboarding page: newInstance copies a page's number, colour, image resource, title
 * and description into the fragment's argument bundle, onCreate reads them back into fields, and
 * onCreateView binds the image, title and description to the inflated layout. Passing the data
 * through arguments lets it survive when the system recreates the fragment. The host activity must
 * implement OnFragmentInteractionListener, or attaching fails.
 */
package com.sysabex.onboard.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sysabex.R;
import com.sysabex.onboard.model.OnboardPage;

public class OnboardingPageFragment extends Fragment {
    private static final String PAGE_NUM = "PAGE_NUM";
    private static final String PAGE_COLOR = "PAGE_COLOR";
    private static final String PAGE_IMG_RES_ID = "PAGE_IMG_RES_ID";
    private static final String PAGE_TITLE = "PAGE_TITLE";
    private static final String PAGE_DESCRIPTION = "PAGE_DESCRIPTION";

    private String mPageNum;
    private String mPageColor;
    private int mImgResId;
    private String mTitle;
    private String mDescription;
    private int imgResource = 0;
    private OnFragmentInteractionListener mListener;

    public static OnboardingPageFragment newInstance(OnboardPage onboardPage) {
        OnboardingPageFragment fragment = new OnboardingPageFragment();
        Bundle args = new Bundle();
        // The page number is converted to text here, so it must be read back with getString, not
        // getInt.
        args.putString(PAGE_NUM, "" + onboardPage.getPageNum());
        args.putString(PAGE_COLOR, onboardPage.getBgColor());
        args.putInt(PAGE_IMG_RES_ID, onboardPage.getImgResId());
        args.putString(PAGE_TITLE, onboardPage.getTitle());
        args.putString(PAGE_DESCRIPTION, onboardPage.getDescription());
        fragment.setArguments(args);
        return fragment;
    }

    public OnboardingPageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails unless the host activity implements the listener; the rethrow keeps
            // the exception type but names the activity in the message.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null strings and a zero image resource
        // id.
        if (getArguments() != null) {
            mPageNum = getArguments().getString(PAGE_NUM);
            mPageColor = getArguments().getString(PAGE_COLOR);
            mImgResId = getArguments().getInt(PAGE_IMG_RES_ID);
            mTitle = getArguments().getString(PAGE_TITLE);
            mDescription = getArguments().getString(PAGE_DESCRIPTION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_onboarding_page, container, false);
        ImageView imgView = rootView.findViewById(R.id.img_item);
        TextView title = rootView.findViewById(R.id.txt_item_title);
        TextView description = rootView.findViewById(R.id.txt_item_desc);
        imgView.setImageResource(mImgResId);
        title.setText(mTitle);
        description.setText(mDescription);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the reference so the fragment no longer holds the activity after it detaches.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
    }
}
