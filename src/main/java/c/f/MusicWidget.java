/*
 * Keeps a sorted list of the files in the Music folder, an index into that list and one
 * MediaPlayer for the song at that index. prepareWidget rebuilds the list and resets the index,
 * and showSong writes the text from the permission state, the list and whether the player is
 * playing. A tap creates the player when there is none and then toggles it. A long press releases
 * the player, moves the index on and reuses the tap path to start the next song.
 * releaseMediaPlayer is the only place the player is freed and set back to null.
 */
package c.f;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.util.AppConstants;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Desktop music player over the files of the Music folder. A tap plays or pauses the current song,
 * a long press moves to the next one. Without storage permission a tap asks for it (request 37,
 * after which MainActivity calls prepareWidget).
 */
public class MusicWidget extends TextView implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Holds regular files only, sorted by path. It stays empty without storage permission or when
     * the folder can't be listed.
     */
    private final List<File> songs = new ArrayList<>();
    /**
     * Index into songs; prepareWidget resets it to 0 and onLongClick wraps it around.
     */
    private int current = 0;
    /**
     * Null until the first tap and again after releaseMediaPlayer; while set, it plays the song at
     * current.
     */
    private MediaPlayer mediaPlayer;

    public MusicWidget(Activity activity) {
        super(activity);
        setTextColor(Color.WHITE);
        setOnClickListener(this);
        setOnLongClickListener(this);
        prepareWidget();
    }

    public void prepareWidget() {
        songs.clear();
        // listFiles returns null when the folder can't be read, which leaves songs empty.
        File[] files = LauncherUtils.getMusicFolder().listFiles();
        if (LauncherUtils.hasPermissions(getContext(), MainActivity.STORAGE_PERMISSION) && files != null) {
            Arrays.sort(files);
            for (File file : files)
                if (file.isFile())
                    songs.add(file);
        }
        current = 0;
        showSong();
    }

    /**
     * While playing, the text starts with pause bars; otherwise it starts with a play triangle.
     * The file name follows.
     */
    private void showSong() {
        if (!LauncherUtils.hasPermissions(getContext(), MainActivity.STORAGE_PERMISSION))
            setText(R.string.widget_music_permission);
        else if (songs.isEmpty())
            setText(R.string.widget_music_empty);
        else
            setText((mediaPlayer != null && mediaPlayer.isPlaying() ? "\u275A\u275A " : "\u25B6 ") + songs.get(current).getName());
    }

    @Override
    public void onClick(View v) {
        if (!LauncherUtils.hasPermissions(getContext(), MainActivity.STORAGE_PERMISSION)) {
            EasyPermissions.requestPermissions((Activity) getContext(), getContext().getString(R.string.rationale_storage),
                    AppConstants.STORAGE_MUSIC_WIDGET_PERMISSION_REQUEST, MainActivity.STORAGE_PERMISSION);
            return;
        }
        if (songs.isEmpty())
            return;
        if (mediaPlayer == null)
            mediaPlayer = MediaPlayer.create(getContext(), Uri.fromFile(songs.get(current)));
        // MediaPlayer.create returns null when the file can't be prepared; the tap then does
        // nothing, and the next tap tries again.
        if (mediaPlayer == null)
            return;
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
        else
            mediaPlayer.start();
        showSong();
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unhandled when there is no song to skip to.
        if (songs.isEmpty())
            return false;
        releaseMediaPlayer();
        // Wraps to the first song: with 3 songs, current 2 becomes (2 + 1) % 3 = 0.
        current = (current + 1) % songs.size();
        // The player was just released, so onClick creates one for the new song and starts it,
        // because a new player is not playing.
        onClick(v);
        return true;
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
