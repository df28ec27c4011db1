/*
 * Shows strings in rows of the listprincipal layout, each row's text set to its string on a
 * background color fixed per adapter.
 */
package com.example.android.vigas;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PrincipalAdapter extends ArrayAdapter<String>{


    private int mColor;

    public PrincipalAdapter(Activity context, ArrayList<String> words, int color) {

        // getView inflates its own layout, so rows do not use the 0 given here.
        super(context, 0, words);
        mColor=color;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View listItemView = convertView;

        // A recycled row is reused; only a missing one is inflated.
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.listprincipal, parent, false);
        }

        String currentWord = getItem(position);

        TextView IDword= listItemView.findViewById(R.id.list_Textview);
        IDword.setText(currentWord);
        // mColor is a color resource id, resolved to a color on each call.
        IDword.setBackgroundColor(ContextCompat.getColor(getContext(),mColor));



        return listItemView;
    }

}
