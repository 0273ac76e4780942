package com.lorneria.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorneria.R;

/**
 * Last step of the first run: a welcome text and a continue button. Continue asks for the storage
 * permissions through the host activity, which hands the result back to this fragment, and then
 * reports setupComplete to the host, which must implement OnFragmentInteractionListener.
 */
public class WelcomeFragment extends Fragment {
    private static final int STORAGE_PERMISSION_REQUEST = 2;
    private OnFragmentInteractionListener mListener;
    Button welcomeContinue;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        void setupComplete();
    }

    public static WelcomeFragment newInstance() {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        TextView welcomeText = view.findViewById(R.id.welcomeText);
        welcomeText.setText("Welcome to " + getString(R.string.app_name));
        welcomeContinue = view.findViewById(R.id.welcomeContinue);
        welcomeContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                        &&
                        ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                    mListener.setupComplete();
                } else {
                    // Asked through the activity; StartupActivity passes the result on to
                    // onRequestPermissionsResult below.
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            STORAGE_PERMISSION_REQUEST);
                }
            }
        });
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The setup goes on whether or not the permissions were granted; HomeActivity asks again
        // when it needs storage.
        if (requestCode == STORAGE_PERMISSION_REQUEST && mListener != null) {
            mListener.setupComplete();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
