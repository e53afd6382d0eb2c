/*
 * Builds a four-section expandable list of the user's media: video favorites and audio favorites
 * fetched from the server, plus downloaded video and audio files listed from two folders on
 * external storage. initData fills groupList and childList in matching index order, and the inner
 * adapter reads both lists directly, so the group at index i shows the children at childList index
 * i. The two network callbacks fill list objects that are already in childList, then call
 * notifyDataSetChanged so the rows appear once the responses arrive. The fragment also supplies
 * the pinned header view and updates its title as the list scrolls.
 */
package com.org.bestcandy.candypatient.modules.radiopage;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.widgets.listview.PinnedHeaderExpandableListView;
import com.org.bestcandy.candypatient.modules.radiopage.beans.AudioListBean;
import com.org.bestcandy.candypatient.modules.radiopage.beans.VideoListBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 我的fragment
 */
public class MineFragment extends Fragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {
    /**
     * List widget that keeps the current group's header pinned at the top; this fragment is
     * registered as its header listener.
     */
    private PinnedHeaderExpandableListView expandableListView;
    private MyexpandableListAdapter adapter;
    private Context mContext;
    /**
     * Section headers, fixed at four entries by initData; their order decides which child list and
     * which row buttons each section gets.
     */
    private ArrayList<MyVideoGroup> groupList;
    /**
     * Holds one child list per group, at the same index as groupList. The favorites lists start
     * empty and are filled later by the network callbacks, while the download lists are filled at
     * once from disk.
     */
    private ArrayList<List<MyVideo>> childList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        InjecttionInit.init(this, view);
        mContext = getActivity();
        expandableListView = (PinnedHeaderExpandableListView) view.findViewById(R.id.expandablelist);
        // The data must exist before the adapter is created, because the adapter reads groupList
        // and childList for its counts.
        initData();
        adapter = new MyexpandableListAdapter(mContext);
        expandableListView.setAdapter(adapter);
        // While every group is still collapsed, the flattened row count equals the group count
        // (4), so this loop expands each section. The count is read once, before expanding adds
        // child rows.
        int count = expandableListView.getCount();
        for (int i = 0; i < count; i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnHeaderUpdateListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        return view;
    }

    /**
     * The loop index selects the source for each group: groups 0 and 1 are remote favorites, and
     * groups 2 and 3 are local folders.
     */
    private void initData() {
        groupList = new ArrayList<>();
        MyVideoGroup gorupVideoFavorite = new MyVideoGroup();
        MyVideoGroup gorupAudioFavorite = new MyVideoGroup();
        MyVideoGroup groupVideoDownLoad = new MyVideoGroup();
        MyVideoGroup groupAudioDownLoad = new MyVideoGroup();
        gorupVideoFavorite.setTitle("视频收藏");
        gorupAudioFavorite.setTitle("音频收藏");
        groupVideoDownLoad.setTitle("视频下载");
        groupAudioDownLoad.setTitle("音频下载");

        groupList.add(gorupVideoFavorite);
        groupList.add(gorupAudioFavorite);
        groupList.add(groupVideoDownLoad);
        groupList.add(groupAudioDownLoad);

        childList = new ArrayList<>();
        ArrayList<MyVideo> childTemp;
        for (int i = 0; i < groupList.size(); i++) {
            if (i == 0) {
                childTemp = new ArrayList<>();
                String url = AiTangNeet.getVideoEnshrine();
                TreeMap<String, Object> pairs = new TreeMap<>();
                pairs.put("token", AiTangNeet.getToken());
                JSONObject jsonObject = new JSONObject(pairs);
                // The callback runs later, so it keeps a final reference to the same list object
                // that is added to childList at the end of this iteration. Items added there show
                // up in the adapter without replacing anything.
                final ArrayList<MyVideo> finalChildTemp = childTemp;
                JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // The bean is parsed before the errcode check so that its errmsg can
                            // be shown on failure. Any exception during parsing or filling is
                            // caught and ignored, which leaves the list empty.
                            VideoListBean videolistData = JsonUtils.parseBean(result, VideoListBean.class);
                            // Only errcode "0" counts as success; a null or empty videoList gives
                            // a length of 0 and adds no rows.
                            if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                                int length = 0;
                                if (videolistData.videoList != null && !videolistData.videoList.isEmpty()) {
                                    length = videolistData.videoList.size();
                                }
                                for (int j = 0; j < length; j++) {
                                    MyVideo video = new MyVideo();
                                    video.setName(videolistData.videoList.get(j).name);
                                    finalChildTemp.add(video);
                                }
                                // Guards against a response that arrives before the adapter field
                                // has been assigned.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(mContext, videolistData.errmsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }
                    }

                    // The failure, timeout and error callbacks do nothing, so the section simply
                    // stays empty.
                    @Override
                    public void onFaile(String faile) {
                    }

                    @Override
                    public void onOverTime() {
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
            } else if (i == 1) {
                // Same flow as the video favorites, but against the audio favorites endpoint and
                // AudioListBean; each entry reuses MyVideo with only its name set.
                childTemp = new ArrayList<>();
                String url = AiTangNeet.getAudioEnshrine();
                TreeMap<String, Object> pairs = new TreeMap<>();
                pairs.put("token", AiTangNeet.getToken());
                JSONObject jsonObject = new JSONObject(pairs);
                final ArrayList<MyVideo> finalChildTemp = childTemp;
                JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            AudioListBean audiolistData = JsonUtils.parseBean(result, AudioListBean.class);
                            if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                                int length = 0;
                                if (audiolistData.audioList != null && !audiolistData.audioList.isEmpty()) {
                                    length = audiolistData.audioList.size();
                                }
                                for (int j = 0; j < length; j++) {
                                    MyVideo video = new MyVideo();
                                    video.setName(audiolistData.audioList.get(j).name);
                                    finalChildTemp.add(video);
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(mContext, audiolistData.errmsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFaile(String faile) {
                    }

                    @Override
                    public void onOverTime() {
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
            } else if (i == 2) {
                childTemp = new ArrayList<>();
                // Relative folder path; it is created if missing so that listFiles has a directory
                // to read.
                File file = new File("sdcard/maibang/video/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                File[] files = file.listFiles();
                int num = 0;
                // listFiles returns null when the path is not a readable directory, and that case
                // is treated as zero files.
                if (files != null) {
                    num = files.length;
                }
                for (int j = 0; j < num; j++) {
                    MyVideo video = new MyVideo();
                    // Every entry in the folder becomes a row named by its file name, and the row
                    // keeps its path for the delete button.
                    video.setName(files[j].getName());
                    video.setPath(files[j].getPath());
                    childTemp.add(video);
                }
            } else if (i == 3) {
                childTemp = new ArrayList<>();
                File file = new File("sdcard/maibang/audio/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                File[] files = file.listFiles();
                int num = 0;
                if (files != null) {
                    num = files.length;
                }
                for (int j = 0; j < num; j++) {
                    MyVideo audio = new MyVideo();
                    audio.setName(files[j].getName());
                    audio.setPath(files[j].getPath());
                    childTemp.add(audio);
                }
            } else {
                childTemp = new ArrayList<>();
            }
            // Added on every iteration, including the favorites groups whose lists are still
            // empty, so childList holds one entry per group.
            childList.add(childTemp);
        }
    }

    /**
     * Creates a thumbnail of the given kind, then scales it to width by height with
     * extractThumbnail. OPTIONS_RECYCLE_INPUT recycles the first bitmap, so only the scaled one is
     * kept.
     */
    private static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);

        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 获取视频某一帧的图片 *
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        // The retriever is released in finally whether frame extraction succeeds or throws. An
        // exception from setDataSource still reaches the caller, while one from release is
        // ignored.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            // With no time argument, getFrameAtTime lets the retriever pick a representative
            // frame.
            Bitmap bitmap = media.getFrameAtTime();
            return bitmap;
        } finally {
            try {
                media.release();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false leaves expand and collapse to the list's default handling.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Shows the clicked item's name, looked up in childList by the same group and child
        // positions the adapter reported.
        Snackbar.make(expandableListView, childList.get(groupPosition).get(childPosition).getName(), Snackbar.LENGTH_LONG).show();
        return false;
    }

    /**
     * Reads the fragment's groupList and childList directly instead of keeping copies, so calling
     * notifyDataSetChanged after changing those lists is enough to refresh the view.
     */
    class MyexpandableListAdapter extends BaseExpandableListAdapter {
        private LayoutInflater inflater;
        private Context context;

        public MyexpandableListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are simply positions, so a child's id is unique only within its group.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder;
            // Holder reuse: each row's views are looked up once when the row is inflated and are
            // kept in its tag.
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = inflater.inflate(R.layout.group_mine, null);
                groupHolder.textView = (TextView) convertView.findViewById(R.id.group);
                groupHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            groupHolder.textView.setText(((MyVideoGroup) getGroup(groupPosition)).getTitle());
            if (isExpanded)//ture is Expanded or false is not isExpanded
                groupHolder.imageView.setImageResource(R.mipmap.ic_keyboard_arrow_up_black_24dp);
            else
                groupHolder.imageView.setImageResource(R.mipmap.ic_keyboard_arrow_down_black_24dp);
            return convertView;
        }


        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            if (convertView == null) {
                childHolder = new ChildHolder();
                convertView = inflater.inflate(R.layout.child_mine, null);
                childHolder.picVideo = (ImageView) convertView.findViewById(R.id.iv_pic);
                childHolder.nameVideo = (TextView) convertView.findViewById(R.id.tv_name);
                childHolder.downVideo = (ImageView) convertView.findViewById(R.id.iv_download);
                childHolder.deleteVideo = (ImageView) convertView.findViewById(R.id.iv_delete);
                childHolder.iv_star = (ImageView) convertView.findViewById(R.id.iv_star);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            // Favorites groups (0 and 1) show the download icon and hide delete, and download
            // groups (2 and 3) do the reverse. Both branches set both icons because a recycled row
            // may come from the other kind of group.
            if (groupPosition == 0 || groupPosition == 1) {
                childHolder.downVideo.setVisibility(View.VISIBLE);
                childHolder.deleteVideo.setVisibility(View.GONE);
            } else if (groupPosition == 2 || groupPosition == 3) {
                childHolder.downVideo.setVisibility(View.GONE);
                childHolder.deleteVideo.setVisibility(View.VISIBLE);
            }
            childHolder.nameVideo.setText(((MyVideo) getChild(groupPosition, childPosition)).getName());
            childHolder.picVideo.setImageBitmap((((MyVideo) getChild(groupPosition, childPosition)).getBitmap()));
            // A new listener is bound each time the row is drawn, so a recycled view deletes the
            // item it currently shows.
            childHolder.deleteVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = childList.get(groupPosition).get(childPosition).getPath();
                    File file = new File(path);
                    // Only a regular file is deleted and removed from the list; if the path no
                    // longer names a file, the row stays.
                    if (file.isFile()) {
                        file.delete();
                        childList.get(groupPosition).remove(childPosition);
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }


    /**
     * Cached views of a group row, stored as the row's tag.
     */
    class GroupHolder {
        TextView textView;
        ImageView imageView;
    }

    /**
     * Cached views of a child row; the download and delete icons are toggled per group in
     * getChildView.
     */
    class ChildHolder {
        ImageView picVideo, downVideo, deleteVideo;
        TextView nameVideo;
        ImageView iv_star;
    }

    @Override
    public View getPinnedHeader() {
        // The pinned header reuses the group row layout so that it matches the group rows; only
        // its title is changed later.
        View headerView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.group_mine, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // Called as the list scrolls to set the header title to that of the first visible group;
        // the arrow icon in the header keeps its inflated state.
        MyVideoGroup firstVisibleGroup = (MyVideoGroup) adapter.getGroup(firstVisibleGroupPos);
        TextView textView = (TextView) headerView.findViewById(R.id.group);
        textView.setText(firstVisibleGroup.getTitle());
    }
}
