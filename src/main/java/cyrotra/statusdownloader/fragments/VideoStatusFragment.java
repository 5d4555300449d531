/*
 * Lists video statuses from the hidden .Statuses media folder on external storage in a two-column
 * grid, or shows a "no status" text when none are found. onCreateView binds the recycler and empty
 * text, then requests storage permission. loadStatuses runs immediately when permission is already
 * granted, or from onRequestPermissionsResult once it is granted. It reads the same folder as
 * ImageStatusFragment but keeps only the entries that one drops.
 */
package cyrotra.statusdownloader.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import cyrotra.statusdownloader.R;
import cyrotra.statusdownloader.adapter.MediaAdapter;
import cyrotra.statusdownloader.model.StatusItem;

public class VideoStatusFragment extends Fragment {

    private RecyclerView statusRecycler;
    private TextView emptyView;

    /**
     * Rebuilt from scratch on each load.
     */
    ArrayList<StatusItem> statusItems;
    /**
     * Depends on the view fields, so it is called only at the end of onCreateView.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadStatuses();
        } else {
            // onRequestPermissionsResult matches the request code 123 to route the answer back to
            // loadStatuses.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    123);
        }
    }

    private void loadStatuses() {
        statusItems = new ArrayList<>();

        StatusItem statusItem;

        File file = new File(Environment.getExternalStorageDirectory()
                + "/WhatsApp/Media/.Statuses/");
        // Returns null for a missing or unreadable folder, which falls through to the empty view.
        File[] listFile = file.listFiles();

        if (listFile != null && listFile.length > 0) {
            for (File aListFile : listFile) {
                statusItem = new StatusItem();
                statusItem.setPath(aListFile.getAbsolutePath());
                statusItem.setUri(aListFile.getAbsolutePath());

                // An entry is kept only when ".mp4" appears somewhere in its path; for example
                // "a.mp4" is added and "a.jpg" is not.
                if (aListFile.getAbsolutePath().contains(".mp4")) {
                    statusItem.setVideo(true);
                    statusItems.add(statusItem);

                } else {
                    statusItem.setVideo(false);

                }
            }

        }
        if (statusItems.isEmpty()) {
            statusRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            statusRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Passes false as ImageStatusFragment does, and each reload sets a new adapter in
            // place of the earlier one.
            MediaAdapter adapter = new MediaAdapter(false, getActivity(), statusItems, statusRecycler);
            statusRecycler.setAdapter(adapter);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_status_list, container, false);

        statusRecycler = view.findViewById(R.id.rvStatusList);
        emptyView = view.findViewById(R.id.tvNoStatusFound);

        LinearLayoutManager layoutManage = new GridLayoutManager(getContext(), 2);
        layoutManage.setOrientation(RecyclerView.VERTICAL);
        statusRecycler.setLayoutManager(layoutManage);
        requestStoragePermission();
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                // Only the first result is checked, since one permission was requested, and an
                // empty array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    loadStatuses();
                } else {

                    Toast.makeText(getActivity(), "Please Allow External Storage Permission", Toast.LENGTH_LONG).show();
                }
        }

    }


}
