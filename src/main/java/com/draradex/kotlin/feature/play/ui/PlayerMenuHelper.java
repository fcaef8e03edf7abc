/*
 * Builds the player's audio, speed, orientation and on-screen-display menus and applies the user's
 * choices to whichever engine backs a MyVideoView. getIjkPlayer unwraps the view's player manager
 * into either the ExoPlayer-based IjkExo2MediaPlayer or the AndroidMediaPlayer wrapper, and the
 * track builders, switchers and subtitle listener each branch on that type. Exo paths read the
 * MappingTrackSelector's mapped track info and reach the underlying ExoPlayer through its private
 * mInternalPlayer field to set track-selection parameters; system paths call
 * MediaPlayer.getTrackInfo and selectTrack directly. Display toggles persist in PreferenceStore
 * under four screen_display_* keys that applyScreenDisplay reads back. Indices recorded by a
 * builder must still match the current mapped track info when a switcher uses them.
 */
package com.draradex.kotlin.feature.play.ui;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.draradex.kotlin.core.player.MyVideoView;
import com.draradex.kotlin.core.player.TrackInfoBean;
import com.draradex.kotlin.core.player.subtitle.model.Subtitle;
import com.draradex.kotlin.core.player.subtitle.widget.SimpleSubtitleView;
import com.draradex.kotlin.debug.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;
import kotlin.text.StringsKt;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;

import unnamed.SelectDialog;
import unnamed.PreferenceStore;

/**
 * Singleton reached through INSTANCE; the only shared state is the main-thread handler used for
 * the delayed re-seek after an Exo audio switch.
 */
public final class PlayerMenuHelper {
   /**
    * Bound to the main looper, so anything posted through it runs on the UI thread whichever
    * thread called the switch.
    */
   private static final Handler mainHandler = new Handler(Looper.getMainLooper());
   public static final PlayerMenuHelper INSTANCE = new PlayerMenuHelper();

   private PlayerMenuHelper() {
   }

   /**
    * Returns the engine-level player object behind the view's manager, or null when there is no
    * manager or it is neither an Exo2PlayerManager nor a SystemPlayerManager; callers then test
    * the result against IjkExo2MediaPlayer and AndroidMediaPlayer.
    */
   public final Object getIjkPlayer(MyVideoView videoView) {
      IPlayerManager playerManager = videoView.getMediaPlayer();
      if (playerManager != null) {
         if (playerManager instanceof Exo2PlayerManager) {
            return ((Exo2PlayerManager)playerManager).getMediaPlayer();
         }

         if (playerManager instanceof SystemPlayerManager) {
            return ((SystemPlayerManager)playerManager).getMediaPlayer();
         }
      }

      return null;
   }

   /**
    * Routes subtitles embedded in the stream into subtitleView. For Exo each call adds a further
    * ExoPlayer listener, while for the system player setOnTimedTextListener replaces any earlier
    * one. Nothing happens when no supported player exists yet.
    */
   public final void setupInternalSubtitleListener(MyVideoView videoView, SimpleSubtitleView subtitleView) {
      Object player = this.getIjkPlayer(videoView);
      if (player != null) {
         if (player instanceof IjkExo2MediaPlayer) {
            // A missing or inaccessible field, or any engine error, is swallowed by the catch
            // below, so no listener is attached and no message is shown.
            try {
               // IjkExo2MediaPlayer keeps its ExoPlayer in a private field
               Field internalField = IjkExo2MediaPlayer.class.getDeclaredField("mInternalPlayer");
               internalField.setAccessible(true);
               Object internal = internalField.get(player);
               // Any other value, including null, leaves internalPlayer null and the method ends
               // without attaching anything.
               Player internalPlayer = internal instanceof ExoPlayer ? (ExoPlayer)internal : null;
               if (internalPlayer != null) {
                  internalPlayer.addListener(new Player.Listener() {
                     @Override
                     public void onCues(CueGroup cueGroup) {
                        // Only the first cue of the group is used; an empty group or a cue without
                        // text still sends a Subtitle whose content is the empty string.
                        String text = "";
                        if (!cueGroup.cues.isEmpty()) {
                           CharSequence cueText = ((Cue)cueGroup.cues.get(0)).text;
                           if (cueText != null) {
                              text = cueText.toString();
                           }
                        }

                        Subtitle subtitle = new Subtitle();
                        subtitle.setContent(text);
                        // Updates reach the view only while its isInternal flag is set; otherwise
                        // the cue is discarded.
                        if (subtitleView.isInternal) {
                           subtitleView.onSubtitleChanged(subtitle);
                        }

                     }
                  });
                  return;
               }
            } catch (Throwable ignored) {
            }
         } else if (player instanceof AndroidMediaPlayer) {
            try {
               MediaPlayer internalPlayer = ((AndroidMediaPlayer)player).getInternalMediaPlayer();
               if (internalPlayer != null) {
                  // Timed text from the platform MediaPlayer is wrapped the same way as Exo cues:
                  // a null text object or null text content becomes an empty string.
                  internalPlayer.setOnTimedTextListener((mp, text) -> {
                     Subtitle subtitle = new Subtitle();
                     String content = "";
                     if (text != null) {
                        String raw = text.getText();
                        if (raw != null) {
                           content = raw.toString();
                        }
                     }

                     subtitle.setContent(content);
                     if (subtitleView.isInternal) {
                        subtitleView.onSubtitleChanged(subtitle);
                     }

                  });
               }
            } catch (Throwable ignored) {
            }
         }
      }

   }

   /**
    * Collects audio tracks for the active engine and shows a single-choice dialog opened on the
    * first track flagged selected; an unsupported or missing player gives an empty list.
    */
   public final void showAudioTrackDialog(Context context, MyVideoView videoView) {
      Object player = this.getIjkPlayer(videoView);
      List<TrackInfoBean> tracks;
      if (player instanceof IjkExo2MediaPlayer) {
         tracks = this.buildExoAudioTracks((IjkExo2MediaPlayer)player);
      } else if (player instanceof AndroidMediaPlayer) {
         tracks = this.buildSystemAudioTracks((AndroidMediaPlayer)player);
      } else {
         tracks = Collections.emptyList();
      }

      // An empty list, whether from an unsupported engine or a failed scan, shows the no-audio
      // toast instead of an empty dialog.
      if (tracks.isEmpty()) {
         Toast.makeText(context, context.getString(R.string.vod_no_audio), 0).show();
      } else {
         // Finds the position of the first track flagged selected; running off the end sets -1.
         // Example: flags false, true, false stop at index 1; all false gives -1, which becomes
         // null and then initial index 0.
         Iterator<TrackInfoBean> iterator = tracks.iterator();
         int index = 0;

         while(true) {
            if (!iterator.hasNext()) {
               index = -1;
               break;
            }

            TrackInfoBean it = iterator.next();
            if (it.getSelected()) {
               break;
            }

            ++index;
         }

         Integer selectedIdx = index;
         if (index < 0) {
            selectedIdx = null;
         }

         int initialIndex;
         if (selectedIdx != null) {
            initialIndex = selectedIdx;
         } else {
            initialIndex = 0;
         }

         // The click handler uses the player captured when the dialog opened, not one looked up
         // again from the view on click.
         SelectDialog<TrackInfoBean> dialog = new SelectDialog<>(context, Objects.requireNonNull(context.getString(R.string.vod_audio)), tracks, PlayerMenuHelper::getAudioTrackLabel, 1, initialIndex, (track, position) -> selectAudioTrack(player, videoView, context, track, position));
         dialog.show();
      }
   }

   /**
    * Flips between the landscape and portrait requests and passes the state from before the flip
    * to both control-view updates, so the icon and bottom buttons follow the change.
    */
   public final void switchOrientation(Activity activity, PlayerVodControlView vodControlView) {
      int currentOrientation = activity.getRequestedOrientation();
      // Three requested-orientation values count as landscape; any other value is treated as
      // portrait and switched to 6.
      boolean isCurrentlyLandscape = currentOrientation == 6 || currentOrientation == 8 || currentOrientation == 0;
      if (isCurrentlyLandscape) {
         activity.setRequestedOrientation(7);
      } else {
         activity.setRequestedOrientation(6);
      }

      vodControlView.updateOrientationIcon(isCurrentlyLandscape);
      vodControlView.updateBottomButtonsForOrientation(isCurrentlyLandscape);
   }

   /**
    * Opens a single-choice speed popup anchored to the speed control, or returns null without
    * showing anything when the control view has no anchor.
    */
   public final PlayerPopupMenu showPlaySpeedMenu(Context context, PlayerVodControlView vodControlView, PlayViewModel viewModel) {
      View anchor = vodControlView.getSpeedAnchor();
      if (anchor != null) {
         // Precondition: the view model's speed must hold a value, since a null would fail at the
         // Number cast.
         float curSpeed = ((Number)viewModel.getSpeed().getValue()).floatValue();
         float[] speedOptions = PlayViewModel.Companion.getSPEED_OPTIONS();
         int optionCount = speedOptions.length;
         // Picks the first option not below the current speed, so a speed between two options
         // highlights the higher one. Example: options 0.5, 1.0, 1.5 and speed 1.2 stop at index
         // 2; a speed above every option yields -1, then 0.
         int index = 0;

         while(true) {
            if (index >= optionCount) {
               index = -1;
               break;
            }

            if (speedOptions[index] >= curSpeed) {
               break;
            }

            ++index;
         }

         Integer curIdx = index;
         if (index < 0) {
            curIdx = null;
         }

         int selectedIndex;
         if (curIdx != null) {
            selectedIndex = curIdx;
         } else {
            selectedIndex = 0;
         }

         float[] labelOptions = PlayViewModel.Companion.getSPEED_OPTIONS();
         List<String> labels = new ArrayList<>(labelOptions.length);
         for (float speed : labelOptions) {
            // Labels use Java float formatting, so 1.0 reads "x1.0" and 1.25 reads "x1.25".
            labels.add("x" + speed);
         }

         // Auto-hide is paused before showing, so the controls stay up while the menu is open.
         vodControlView.pauseAutoHide();
         // The popup reports a position into labels, which are built from the same SPEED_OPTIONS
         // array, so selectPlaySpeed can index that array directly.
         return PlayerPopupMenu.Companion.showSingle(context, anchor, labels, selectedIndex, context.getResources().getDimensionPixelSize(R.dimen.vs_150), position -> selectPlaySpeed(viewModel, vodControlView, position));
      }

      return null;
   }

   /**
    * Applies the chosen speed through the view model and then hides the bottom controls; index
    * must be a valid position in SPEED_OPTIONS.
    */
   private static void selectPlaySpeed(PlayViewModel viewModel, PlayerVodControlView vodControlView, int index) {
      viewModel.switchSpeed(PlayViewModel.Companion.getSPEED_OPTIONS()[index]);
      vodControlView.hideBottom();
   }

   /**
    * Opens a multi-choice popup of four on-screen indicators, pre-checking those whose preference
    * is true; each toggle is saved and reapplied at once. Returns null when the control view has
    * no anchor.
    */
   public final PlayerPopupMenu showScreenDisplayMenu(Context context, PlayerVodControlView vodControlView) {
      View anchor = vodControlView.getScreenDisplayAnchor();
      if (anchor != null) {
         PreferenceStore preferences = PreferenceStore.Companion.get(context);
         // Positions 0 to 3 here must match the label order below and the switch in
         // selectScreenDisplayOption; the LinkedHashSet keeps them in insertion order.
         LinkedHashSet<Integer> checkedItems = new LinkedHashSet<>();
         if (preferences.getBoolean("screen_display_net_speed", false)) {
            checkedItems.add(0);
         }

         if (preferences.getBoolean("screen_display_seek_time", false)) {
            checkedItems.add(1);
         }

         if (preferences.getBoolean("screen_display_sys_time", false)) {
            checkedItems.add(2);
         }

         if (preferences.getBoolean("screen_display_battery", false)) {
            checkedItems.add(3);
         }

         String[] labelArray = new String[]{context.getString(R.string.screen_display_net_speed), context.getString(R.string.screen_display_seek_time), context.getString(R.string.screen_display_sys_time), context.getString(R.string.screen_display_battery)};
         List<String> labels = Arrays.asList(labelArray);
         // Auto-hide is paused before the popup opens, as with the speed menu.
         vodControlView.pauseAutoHide();
         return PlayerPopupMenu.Companion.showMulti(context, anchor, labels, checkedItems, context.getResources().getDimensionPixelSize(R.dimen.vs_180), (index, checked) -> selectScreenDisplayOption(context, vodControlView, index, checked));
      } else {
         return null;
      }
   }

   /**
    * Maps a popup position back to its preference key, saves the new flag and reapplies the
    * display. Any position outside 0 to 3 falls to the battery key.
    */
   private static void selectScreenDisplayOption(Context context, PlayerVodControlView vodControlView, int index, boolean checked) {
      String key;
      switch (index) {
         case 0:
            key = "screen_display_net_speed";
            break;
         case 1:
            key = "screen_display_seek_time";
            break;
         case 2:
            key = "screen_display_sys_time";
            break;
         case 3:
            key = "screen_display_battery";
            break;
         default:
            key = "screen_display_battery";
      }

      PreferenceStore.Companion.get(context).saveValueAsync(checked, key);
      // applyScreenDisplay rereads all four keys from the store rather than applying only the
      // toggled one.
      INSTANCE.applyScreenDisplay(context, vodControlView);
   }

   /**
    * Seeks to the position the view reports now, so playback continues from the same point; it
    * runs 400 ms after an Exo audio switch.
    */
   private static void refreshPlayback(MyVideoView videoView) {
      videoView.seekTo(videoView.getCurrentPosition());
   }

   /**
    * Reads the four display flags, each false when unset, and passes them to the control view in
    * the fixed order net speed, seek time, system time, battery.
    */
   public final void applyScreenDisplay(Context context, PlayerVodControlView vodControlView) {
      PreferenceStore preferences = PreferenceStore.Companion.get(context);
      vodControlView.applyScreenDisplay(preferences.getBoolean("screen_display_net_speed", false), preferences.getBoolean("screen_display_seek_time", false), preferences.getBoolean("screen_display_sys_time", false), preferences.getBoolean("screen_display_battery", false));
   }

   /**
    * Builds the dialog label: the track name, or a generic word when the name is blank, followed
    * by the language after a space when one is present. Example: name "aac" and language "en" give
    * "aac en"; a blank name with no language gives just the generic word.
    */
   private static String getAudioTrackLabel(TrackInfoBean track) {
      String base = track.getName();
      // Blank names get the generic track word.
      if (StringsKt.isBlank(base)) {
         base = "音轨";
      }

      CharSequence language = track.getLanguage();
      if (language != null && language.length() != 0) {
         return base + " " + track.getLanguage();
      }

      return base;
   }

   /**
    * Lists every audio-format track on the selector's audio renderers and flags those now playing.
    * A first pass over getCurrentTracks gathers the ids of selected audio formats; a second pass
    * over the mapped track info builds one bean per audio format and matches it by Format id. Any
    * failure returns the tracks collected before it.
    */
   public final List<TrackInfoBean> buildExoAudioTracks(IjkExo2MediaPlayer exoPlayer) {
      List<TrackInfoBean> tracks = new ArrayList<>();

      try {
         MappingTrackSelector trackSelector = exoPlayer.getTrackSelector();
         if (trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (trackInfo != null) {
               Set<String> selectedTrackIds = new LinkedHashSet<>();

               // This pass has its own catch, so a failure here loses only the selected flags, not
               // the track list.
               try {
                  for (Tracks.Group group : exoPlayer.getCurrentTracks().getGroups()) {
                     if (group.isSelected()) {
                        int groupLength = group.length;

                        for(int j = 0; j < groupLength; ++j) {
                           if (group.isTrackSelected(j)) {
                              Format format = group.getTrackFormat(j);
                              if (MimeTypes.isAudio(format.sampleMimeType)) {
                                 String id = format.id;
                                 if (id != null) {
                                    selectedTrackIds.add(id);
                                 }
                              }
                           }
                        }
                     }
                  }
               } catch (Throwable ignored) {
               }

               int rendererCount = trackInfo.getRendererCount();

               for(int i = 0; i < rendererCount; ++i) {
                  // Only audio renderers are scanned.
                  if (trackInfo.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                     TrackGroupArray groups = trackInfo.getTrackGroups(i);
                     int groupCount = groups.length;

                     for(int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
                        TrackGroup group = groups.get(groupIndex);
                        int trackCount = group.length;

                        for(int trackIdx = 0; trackIdx < trackCount; ++trackIdx) {
                           Format format = group.getFormat(trackIdx);
                           if (MimeTypes.isAudio(format.sampleMimeType)) {
                              TrackInfoBean track = new TrackInfoBean();
                              // The three indices record the renderer, the group within it and the
                              // track within the group; switchExoAudioTrack uses exactly these to
                              // rebuild the override, so they hold only while the mapped track
                              // info is unchanged.
                              track.setTrackId(trackIdx);
                              track.setTrackGroupId(groupIndex);
                              track.setRenderId(i);
                              String language = format.language;
                              if (language == null) {
                                 language = "";
                              }

                              track.setLanguage(language);
                              // The codec string serves as the name; without one a numbered label
                              // is used from the count of tracks added so far, so a nameless track
                              // that becomes the third entry is numbered 3.
                              String name = format.codecs;
                              if (name == null) {
                                 name = "音轨 " + (tracks.size() + 1);
                              }

                              track.setName(name);
                              String id = format.id;
                              // Selection is decided by id alone, so every format sharing an id
                              // with a playing track is flagged selected.
                              track.setSelected(selectedTrackIds.contains(id != null ? id : ""));
                              tracks.add(track);
                           }
                        }
                     }
                  }
               }
            }
         }
      } catch (Throwable ignored) {
      }

      return tracks;
   }

   /**
    * Same two-pass scan as buildExoAudioTracks, restricted to text renderers and text MIME types,
    * with a numbered subtitle label as the fallback name.
    */
   public final List<TrackInfoBean> buildExoSubtitleTracks(IjkExo2MediaPlayer exoPlayer) {
      List<TrackInfoBean> tracks = new ArrayList<>();

      try {
         MappingTrackSelector trackSelector = exoPlayer.getTrackSelector();
         if (trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (trackInfo != null) {
               Set<String> selectedTrackIds = new LinkedHashSet<>();

               try {
                  for (Tracks.Group group : exoPlayer.getCurrentTracks().getGroups()) {
                     if (group.isSelected()) {
                        int groupLength = group.length;

                        for(int j = 0; j < groupLength; ++j) {
                           if (group.isTrackSelected(j)) {
                              Format format = group.getTrackFormat(j);
                              if (MimeTypes.isText(format.sampleMimeType)) {
                                 String id = format.id;
                                 if (id != null) {
                                    selectedTrackIds.add(id);
                                 }
                              }
                           }
                        }
                     }
                  }
               } catch (Throwable ignored) {
               }

               int rendererCount = trackInfo.getRendererCount();

               for(int i = 0; i < rendererCount; ++i) {
                  if (trackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                     TrackGroupArray groups = trackInfo.getTrackGroups(i);
                     int groupCount = groups.length;

                     for(int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
                        TrackGroup group = groups.get(groupIndex);
                        int trackCount = group.length;

                        for(int trackIdx = 0; trackIdx < trackCount; ++trackIdx) {
                           Format format = group.getFormat(trackIdx);
                           if (MimeTypes.isText(format.sampleMimeType)) {
                              TrackInfoBean track = new TrackInfoBean();
                              track.setTrackId(trackIdx);
                              track.setTrackGroupId(groupIndex);
                              track.setRenderId(i);
                              String language = format.language;
                              if (language == null) {
                                 language = "";
                              }

                              track.setLanguage(language);
                              String name = format.codecs;
                              if (name == null) {
                                 name = "字幕 " + (tracks.size() + 1);
                              }

                              track.setName(name);
                              String id = format.id;
                              String selectedId;
                              if (id != null) {
                                 selectedId = id;
                              } else {
                                 selectedId = "";
                              }

                              track.setSelected(selectedTrackIds.contains(selectedId));
                              tracks.add(track);
                           }
                        }
                     }
                  }
               }
            }
         }
      } catch (Throwable ignored) {
      }

      return tracks;
   }

   /**
    * Lists audio entries from the platform MediaPlayer's track table. currentIndex counts every
    * entry, not just audio ones, so trackId is the absolute index that selectTrack takes. Example:
    * entries video, audio, audio give trackIds 1 and 2.
    */
   public final List<TrackInfoBean> buildSystemAudioTracks(AndroidMediaPlayer systemPlayer) {
      List<TrackInfoBean> tracks = new ArrayList<>();

      try {
         MediaPlayer mediaPlayer = systemPlayer.getInternalMediaPlayer();
         if (mediaPlayer != null) {
            MediaPlayer.TrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
            if (trackInfos != null) {
               int currentIndex = 0;

               for (MediaPlayer.TrackInfo track : trackInfos) {
                  if (track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                     TrackInfoBean b = new TrackInfoBean();
                     b.setTrackId(currentIndex);
                     // The language doubles as the name; only when it is null does a numbered
                     // label appear. No selected flag is set in this builder.
                     String name = track.getLanguage();
                     if (name == null) {
                        name = "音轨 " + (tracks.size() + 1);
                     }

                     b.setName(name);
                     String language = track.getLanguage();
                     if (language == null) {
                        language = "";
                     }

                     b.setLanguage(language);
                     tracks.add(b);
                  }

                  ++currentIndex;
               }
            }
         }
      } catch (Throwable ignored) {
      }

      return tracks;
   }

   /**
    * Same as buildSystemAudioTracks for subtitle entries; trackId again counts all entries, so it
    * can be passed to selectTrack unchanged.
    */
   public final List<TrackInfoBean> buildSystemSubtitleTracks(AndroidMediaPlayer systemPlayer) {
      List<TrackInfoBean> tracks = new ArrayList<>();

      try {
         MediaPlayer mediaPlayer = systemPlayer.getInternalMediaPlayer();
         if (mediaPlayer != null) {
            MediaPlayer.TrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
            if (trackInfos != null) {
               int currentIndex = 0;

               for (MediaPlayer.TrackInfo track : trackInfos) {
                  if (track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) {
                     TrackInfoBean b = new TrackInfoBean();
                     b.setTrackId(currentIndex);
                     String name = track.getLanguage();
                     if (name == null) {
                        name = "字幕 " + (tracks.size() + 1);
                     }

                     b.setName(name);
                     String language = track.getLanguage();
                     if (language == null) {
                        language = "";
                     }

                     b.setLanguage(language);
                     tracks.add(b);
                  }

                  ++currentIndex;
               }
            }
         }
      } catch (Throwable ignored) {
      }

      return tracks;
   }

   /**
    * Rebuilds the track group from the renderer and group indices stored in track and overrides
    * that group's type so only track.getTrackId() plays. Stale indices, reflection failures and
    * engine errors all end in a toast carrying the exception message.
    */
   public final void switchExoAudioTrack(IjkExo2MediaPlayer exoPlayer, TrackInfoBean track, MyVideoView videoView) {
      try {
         MappingTrackSelector trackSelector = exoPlayer.getTrackSelector();
         if (trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (trackInfo != null) {
               // get throws when the bean's indices no longer fit the current mapping, which lands
               // in the catch and its toast.
               TrackGroup trackGroup = trackInfo.getTrackGroups(track.getRenderId()).get(track.getTrackGroupId());
               TrackSelectionOverride override = new TrackSelectionOverride(trackGroup, Collections.singletonList(track.getTrackId()));
               // IjkExo2MediaPlayer keeps its ExoPlayer in a private field
               Field internalField = IjkExo2MediaPlayer.class.getDeclaredField("mInternalPlayer");
               internalField.setAccessible(true);
               Object internal = internalField.get(exoPlayer);
               Player internalPlayer = internal instanceof ExoPlayer ? (ExoPlayer)internal : null;
               if (internalPlayer != null) {
                  // The parameters start from the player's current ones, so settings applied
                  // earlier are carried over into this selection.
                  TrackSelectionParameters params = internalPlayer.getTrackSelectionParameters().buildUpon().setOverrideForType(override).build();
                  internalPlayer.setTrackSelectionParameters(params);
                  // 400 ms later, on the main thread, playback is re-sought to its current
                  // position so the new audio selection is applied from there.
                  mainHandler.postDelayed(() -> refreshPlayback(videoView), 400L);
               }
            }
         }
      } catch (Throwable e) {
         Toast.makeText(videoView.getContext(), "音轨切换失败：" + e.getMessage(), 0).show();
      }
   }

   /**
    * Passes the absolute track-table index from buildSystemAudioTracks straight to
    * MediaPlayer.selectTrack; a null internal player does nothing, and any exception, such as an
    * invalid index, is shown as a toast.
    */
   public final void switchSystemAudioTrack(Context context, AndroidMediaPlayer systemPlayer, TrackInfoBean track) {
      try {
         MediaPlayer mediaPlayer = systemPlayer.getInternalMediaPlayer();
         if (mediaPlayer != null) {
            mediaPlayer.selectTrack(track.getTrackId());
         }
      } catch (Throwable e) {
         Toast.makeText(context, "音轨切换失败：" + e.getMessage(), 0).show();
      }

   }

   /**
    * Works like switchExoAudioTrack but also clears the disabled flag for text tracks, and
    * schedules no re-seek afterwards.
    */
   public final void switchExoSubtitleTrack(IjkExo2MediaPlayer exoPlayer, TrackInfoBean track, MyVideoView videoView) {
      try {
         MappingTrackSelector trackSelector = exoPlayer.getTrackSelector();
         if (trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (trackInfo != null) {
               TrackGroup trackGroup = trackInfo.getTrackGroups(track.getRenderId()).get(track.getTrackGroupId());
               TrackSelectionOverride override = new TrackSelectionOverride(trackGroup, Collections.singletonList(track.getTrackId()));
               // IjkExo2MediaPlayer keeps its ExoPlayer in a private field
               Field internalField = IjkExo2MediaPlayer.class.getDeclaredField("mInternalPlayer");
               internalField.setAccessible(true);
               Object internal = internalField.get(exoPlayer);
               Player internalPlayer = internal instanceof ExoPlayer ? (ExoPlayer)internal : null;
               if (internalPlayer != null) {
                  // The text type is explicitly re-enabled, so the override is not ignored when
                  // subtitles were disabled.
                  TrackSelectionParameters params = internalPlayer.getTrackSelectionParameters().buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false).setOverrideForType(override).build();
                  internalPlayer.setTrackSelectionParameters(params);
               }
            }
         }
      } catch (Throwable e) {
         Toast.makeText(videoView.getContext(), "字幕切换失败：" + e.getMessage(), 0).show();
      }
   }

   /**
    * Subtitle counterpart of switchSystemAudioTrack, taking the same absolute index from
    * buildSystemSubtitleTracks.
    */
   public final void switchSystemSubtitleTrack(Context context, AndroidMediaPlayer systemPlayer, TrackInfoBean track) {
      try {
         MediaPlayer mediaPlayer = systemPlayer.getInternalMediaPlayer();
         if (mediaPlayer != null) {
            mediaPlayer.selectTrack(track.getTrackId());
         }
      } catch (Throwable e) {
         Toast.makeText(context, "字幕切换失败：" + e.getMessage(), 0).show();
      }

   }

   /**
    * Dispatches on the player type captured when the dialog opened. Other types are ignored, and
    * Unit.INSTANCE is returned either way.
    */
   private static Unit selectAudioTrack(Object player, MyVideoView videoView, Context context, TrackInfoBean track, int position) {
      if (player instanceof IjkExo2MediaPlayer) {
         INSTANCE.switchExoAudioTrack((IjkExo2MediaPlayer)player, track, videoView);
      } else if (player instanceof AndroidMediaPlayer) {
         INSTANCE.switchSystemAudioTrack(context, (AndroidMediaPlayer)player, track);
      }

      return Unit.INSTANCE;
   }
}
