/*
 * Lists ringtones and plays the one the user taps on the alarm audio stream. A tap records the
 * position in selectedPosition, sets selectionState to 1, reports the position to the listener and
 * calls notifyDataSetChanged. Binding the selected row then stops or releases the previous
 * MediaPlayer, builds a new one from the song's URL, starts it and highlights the row. The player
 * field is shared by all binds and by stopPlayback, so the adapter keeps one player reference at a
 * time.
 */
package app.alarm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.talvedex.R;
import com.velmelix.talvedex.objects.SongIos;

import app.resourceids.ResourceIds;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

public final class SoundIosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   @NotNull
   public final SoundIosAdapter.OnSoundSelectedListener listener;
   /**
    * -1 until the first tap, so no row matches it and none plays or is highlighted.
    */
   public int selectedPosition;
   /**
    * 0 until the first tap sets it to 1; while it is 0, the check after the highlight forces rows
    * other than the last to the unselected look.
    */
   public int selectionState;
   @NotNull
   public Context context;
   @Nullable
   public MediaPlayer player;
   @NotNull
   public ArrayList<SongIos> ringtones;

   public SoundIosAdapter(@NotNull Context context, @NotNull ArrayList<SongIos> listRingTone, @NotNull SoundIosAdapter.OnSoundSelectedListener listener) {
      super();
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(listRingTone, "listRingTone");
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.context = context;
      this.ringtones = listRingTone;
      this.listener = listener;
      this.selectedPosition = -1;
   }

   @Override
   public int getItemCount() {
      return this.ringtones.size();
   }

   @Override
   public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Object item = this.ringtones.get(position);
      Intrinsics.checkNotNullExpressionValue(item, "listRingTone[position]");
      SongIos song = (SongIos)item;
      ((TextView)holder.itemView.findViewById(ResourceIds.tv_title_song)).setText(song.getName());
      // Parsed on every bind but used only when this row is the selected one.
      Uri uri = Uri.parse(song.getUrl());
      ((RelativeLayout)holder.itemView.findViewById(ResourceIds.item_song)).setOnClickListener(view -> onItemClick(this, position, holder, song, view));
      // Playback is started from binding, so every rebind of the selected row, including one from
      // scrolling it back into view, creates a new player and starts the sound from its beginning.
      if (this.selectedPosition == position) {
         MediaPlayer current = this.player;
         if (current != null && current.isPlaying()) {
            // Replace the sound that is playing with the selected one; playback errors are ignored
            try {
               MediaPlayer playing = this.player;
               Intrinsics.checkNotNull(playing);
               playing.stop();
               playing.release();
               MediaPlayer newPlayer = new MediaPlayer();
               this.player = newPlayer;
               newPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
               newPlayer.setDataSource(this.getContext(), uri);
               // prepare() is synchronous. If it or any earlier step throws, player keeps the
               // failed one, released when the next one replaces it.
               newPlayer.prepare();
               newPlayer.start();
            } catch (Exception ignored) {
            }
         } else {
            // Reached when the player is null or exists but is not playing, e.g. after
            // stopPlayback; the old one is released first because stopPlayback only stops it.
            try {
               if (current != null) {
                  current.release();
               }
               MediaPlayer newPlayer = new MediaPlayer();
               this.player = newPlayer;
               newPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
               newPlayer.setDataSource(this.getContext(), uri);
               newPlayer.prepare();
               newPlayer.start();
            } catch (Exception ignored) {
            }
         }

         // The song's check flag mirrors the highlight: true here, false for every other bound
         // row.
         song.setCheck(true);
         ((RelativeLayout)holder.itemView.findViewById(ResourceIds.item_song)).setBackgroundColor(Color.parseColor("#232937"));
         holder.itemView.findViewById(ResourceIds.check).setVisibility(View.VISIBLE);
      } else {
         ((RelativeLayout)holder.itemView.findViewById(ResourceIds.item_song)).setBackgroundColor(Color.parseColor("#202020"));
         holder.itemView.findViewById(ResourceIds.check).setVisibility(View.INVISIBLE);
         song.setCheck(false);
      }

      // Applied after the branch above; e.g. with 5 songs and selectionState 0, only position 4
      // escapes this reset.
      if (this.selectionState == 0 && position != this.ringtones.size() - 1) {
         ((RelativeLayout)holder.itemView.findViewById(ResourceIds.item_song)).setBackgroundColor(Color.parseColor("#202020"));
         holder.itemView.findViewById(ResourceIds.check).setVisibility(View.INVISIBLE);
         song.setCheck(false);
      }

   }

   @NotNull
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      View view = LayoutInflater.from(this.context).inflate(R.layout.item_sound_ios, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(R.\u2026sound_ios, parent, false)");
      return new SoundIosAdapter.SoundHolder(view);
   }

   /**
    * Reports the position, clears this row's highlight at once, records the selection, then
    * redraws the whole list so the old row loses its highlight and the new row gets highlight and
    * playback in their binds.
    */
   public static final void onItemClick(SoundIosAdapter adapter, int position, RecyclerView.ViewHolder holder, SongIos ringtone, View view) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Intrinsics.checkNotNullParameter(holder, "$holder");
      Intrinsics.checkNotNullParameter(ringtone, "$ringtone");
      adapter.listener.onSelected(position);
      ((RelativeLayout)holder.itemView.findViewById(ResourceIds.item_song)).setBackgroundColor(Color.parseColor("#202020"));
      holder.itemView.findViewById(ResourceIds.check).setVisibility(View.INVISIBLE);
      adapter.selectionState = 1;
      adapter.selectedPosition = position;
      Log.i("xxxxxx", String.valueOf(ringtone.getUrl()));
      adapter.notifyDataSetChanged();
   }

   @NotNull
   public final Context getContext() {
      return this.context;
   }

   /**
    * Stops without releasing, so player still holds the stopped instance; the next bind of a
    * selected row releases it through the not-playing branch.
    */
   public final void stopPlayback() {
      MediaPlayer current = this.player;
      if (current != null) {
         Intrinsics.checkNotNull(current);
         if (current.isPlaying()) {
            MediaPlayer playing = this.player;
            Intrinsics.checkNotNull(playing);
            playing.stop();
         }
      }

   }

   public static final class SoundHolder extends RecyclerView.ViewHolder {
      public SoundHolder(@NotNull View view) {
         super(view);
         Intrinsics.checkNotNullParameter(view, "view");
      }
   }

   public interface OnSoundSelectedListener {
      void onSelected(int position);
   }
}
