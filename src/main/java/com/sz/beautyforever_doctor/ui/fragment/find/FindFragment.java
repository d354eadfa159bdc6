/*
 * Hosts a three-tab header (note, video, topic) above a container and swaps which child fragment
 * is shown there when a tab label is tapped. initView binds the labels and their indicator views,
 * and initData must run after it, because it uses those views to select tab 0 and attach the click
 * listeners. Each tap recolors all three labels, shows only the matching indicator, and calls
 * showCurrentFragment, which hides the current children and adds a newly built fragment for the
 * chosen index in one transaction.
 */
package com.sz.beautyforever_doctor.ui.fragment.find;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.FatherFragment;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends FatherFragment {
    private TabLayout tabLayout;
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private VideoFragment videoFragment;
    private DiaryFragment diaryFragment;
    private NoteFragment noteFragment;
    /**
     * Tab labels, paired by position with view1, view2 and view3: note goes with view1 and index
     * 0, video with view2 and index 1, topic with view3 and index 2.
     */
    private TextView note,video,topic;
    private View view1,view2,view3;

    @Override
    public int setLayout() {
        return R.layout.layout_find_fragment;
    }

    @Override
    public void initView(View view) {
        note = findView(R.id.note, view);
        video = findView(R.id.video, view);
        topic = findView(R.id.topic, view);
        view1 = findView(R.id.view1, view);
        view2 = findView(R.id.view2, view);
        view3 = findView(R.id.view3, view);
    }

    @Override
    public void initData() {
        // Starting state matches a tap on the note label, so the screen opens on index 0 with its
        // indicator showing.
        note.setTextColor(getResources().getColor(R.color.colorPrimary));
        view1.setVisibility(View.VISIBLE);
        video.setTextColor(getResources().getColor(R.color.black));
        view2.setVisibility(View.GONE);
        topic.setTextColor(getResources().getColor(R.color.black));
        view3.setVisibility(View.GONE);
        showCurrentFragment(0);
        // Each listener sets all six views, not just its own pair, so whichever tab was active
        // before is always reset to black with its indicator gone.
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                note.setTextColor(getResources().getColor(R.color.colorPrimary));
                view1.setVisibility(View.VISIBLE);
                video.setTextColor(getResources().getColor(R.color.black));
                view2.setVisibility(View.GONE);
                topic.setTextColor(getResources().getColor(R.color.black));
                view3.setVisibility(View.GONE);
                showCurrentFragment(0);
            }
        });
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                note.setTextColor(getResources().getColor(R.color.black));
                view1.setVisibility(View.GONE);
                video.setTextColor(getResources().getColor(R.color.colorPrimary));
                view2.setVisibility(View.VISIBLE);
                topic.setTextColor(getResources().getColor(R.color.black));
                view3.setVisibility(View.GONE);
                showCurrentFragment(1);
            }
        });
        topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                note.setTextColor(getResources().getColor(R.color.black));
                view1.setVisibility(View.GONE);
                video.setTextColor(getResources().getColor(R.color.black));
                view2.setVisibility(View.GONE);
                topic.setTextColor(getResources().getColor(R.color.colorPrimary));
                view3.setVisibility(View.VISIBLE);
                showCurrentFragment(2);

            }
        });
    }


    /**
     * Hides the referenced children, then creates and adds a new fragment for the index, all
     * inside one transaction committed at the end. Because a new instance is stored in the field
     * on every call, hideFragment later reaches only the most recent instance of each kind.
     */
    private void showCurrentFragment(int currentIndex) {    //显示fragment
        //开启事务
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        //隐藏所有fragment
        hideFragment(ft);

        // Only indexes 0 to 2 add anything; any other value still commits a transaction that only
        // hides.
        switch (currentIndex) {
            case 0:
                noteFragment = new NoteFragment();
                // Index 0 is served by a NoteFragment built from the diary endpoint with the flag
                // "1". Index 2 uses a DiaryFragment built from the card endpoint with "0".
                noteFragment = (NoteFragment) NoteFragment.createFragment("http://app-server.example/diary/for-all", "1");
                // The transaction comes from the activity's fragment manager, so the container id
                // content111 is looked up in the activity's view tree.
                ft.add(R.id.content111, noteFragment);
                break;
            case 1:
                videoFragment = new VideoFragment();
                ft.add(R.id.content111, videoFragment);
                break;
            case 2:
                diaryFragment = new DiaryFragment();
                diaryFragment = (DiaryFragment) DiaryFragment.createFragment("http://app-server.example/card/for-all", "0");
                ft.add(R.id.content111, diaryFragment);
                break;
        }
        ft.commit();
    }

    //隐藏
    public void hideFragment(FragmentTransaction ft) {
        if (noteFragment != null) {
            ft.hide(noteFragment);
        }
        if (videoFragment != null) {
            ft.hide(videoFragment);
        }
        if (diaryFragment != null) {
            ft.hide(diaryFragment);
        }
    }

}
