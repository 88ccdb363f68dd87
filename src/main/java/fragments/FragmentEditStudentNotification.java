/*
 * Shows a fixed list of six drawables as selectable rows and keeps each row's selection in a Post
 * object in postArray. Row taps and the select-all text, which toggles between selecting and
 * clearing every row, update postArray. After each change the array is copied into the shared
 * MyCommon.postArray and the adapter is set again, so the list redraws. Tapping the main layout
 * opens WebViewActivity, and onCreateView sets the admin host's header.
 */
package fragments;

import adapter.EditStudentNotificationAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityAdmin;
import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.WebViewActivity;

import datamodel.Post;

import utils.MyCommon;

public class FragmentEditStudentNotification extends Fragment
{

    RecyclerView recyclerView;
    View rootView;
    RelativeLayout relativeLayout;
    LinearLayoutManager linearLayoutManager;
    Intent intent;
    EditStudentNotificationAdapter adapter;
    /**
     * One Post per drawable. A selected row has clicked true and position equal to its index; an
     * unselected row has clicked false and position -1.
     */
    Post[] postArray;
    /**
     * True means the next tap on selectText selects every row; each tap flips this flag and the
     * label.
     */
    boolean isSelected=true;
    TextView selectText;
    /**
     * Changed by one on each row tap; the select-all and clear-all paths leave it untouched.
     */
    int counter;

    /**
     * Builds the all-unselected starting state. drawablearray is a field initializer, so it is
     * already set when onCreateView calls this, even though it is declared further down.
     */
    private void initializePostArray()
    {
        postArray = new Post[drawablearray.length];
        for (int i = 0; i < drawablearray.length; i++) {
            Post post = new Post();
            post.setClicked(false);
            post.setPosition(-1);
            postArray[i] = post;
        }
        MyCommon.postArray = postArray;
    }
    /**
     * Replaces every Post with a selected one, so row 2 gets position 2. It then sets the adapter
     * again so every row rebinds from the new state.
     */
    public void selectAllPostArray()
    {
        for (int i = 0; i < drawablearray.length; i++) {
            Post post = new Post();
            post.setClicked(true);
            post.setPosition(i);
            postArray[i] = post;
        }
        MyCommon.postArray = postArray;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Mirror of selectAllPostArray, back to clicked false and position -1 for every row.
     */
    public void unSelectAllPostArray()
    {
        for (int i = 0; i < drawablearray.length; i++) {
            Post post = new Post();
            post.setClicked(false);
            post.setPosition(-1);
            postArray[i] = post;
        }
        MyCommon.postArray = postArray;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Six entries, so postArray and the list both have six rows; tm1 to tm3 each appear twice.
     */
    int[] drawablearray={R.drawable.tm1,R.drawable.tm2,R.drawable.tm3,R.drawable.tm1,R.drawable.tm2,R.drawable.tm3};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(
                R.layout.fragment_student_edit_notification, container, false);
        relativeLayout=(RelativeLayout)rootView.findViewById(R.id.mainLinear);
        selectText=(TextView)rootView.findViewById(R.id.selectText);
        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSelected)
                {
                    isSelected = false;
                    selectText.setText(getString(R.string.unselect_all));
                    selectAllPostArray();
                } else
                {
                    isSelected = true;
                    selectText.setText(getString(R.string.select_all));
                    unSelectAllPostArray();
                }
            }
        });
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new EditStudentNotificationAdapter(getActivity(),drawablearray);
        // Runs before the row listener or selectText can touch postArray, which is null until now.
        initializePostArray();
        final EditStudentNotificationAdapter adapter = new EditStudentNotificationAdapter(getActivity(),drawablearray);
        // The listener below captures the final local; copying it into the field makes
        // selectAllPostArray and unSelectAllPostArray set the same adapter that carries the
        // listener.
        this.adapter = adapter;
        adapter.setOnClickListener(new EditStudentNotificationAdapter.ClickListener()
        {

            @Override
            public void OnItemClick(final int position, View v)
            {

                int id = v.getId();


                // A stored position equal to the row index marks a selected row. Row 2 unselected
                // has position -1, so a tap selects it and counter rises by one. The next tap
                // finds 2 == 2 with clicked true, so it clears the row and counter drops back.
                if (position == postArray[position].getPosition())
                {
                    if (postArray[position].isClicked()) {
                        counter--;
                        postArray[position].setClicked(false);
                        postArray[position].setPosition(-1);

                    } else {

                        counter++;
                        postArray[position].setClicked(true);
                        postArray[position].setPosition(position);
                    }
                } else
                {

                    counter++;
                    postArray[position].setClicked(true);
                    postArray[position].setPosition(position);

                }

                MyCommon.postArray=postArray;
                // Setting the adapter again makes the list rebind every row from the updated
                // state.
                recyclerView.setAdapter(adapter);


            }

        });

        // The header is set through MainActivityAdmin's static instance, which must exist by the
        // time this view is built.
        MainActivityAdmin.getInstance().setHeader(R.string.notification, false, true,MyCommon.isEditStudentCode);
        recyclerView.setAdapter(adapter);
        return rootView;
    }


}
