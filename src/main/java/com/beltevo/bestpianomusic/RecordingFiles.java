/*
 * Finds, names and manages WAV recordings kept in a folder on device storage. The static scan
 * reads the save folder and turns each file whose underscore-separated name starts with "audio" or
 * has "record" as its second part into a Record. Each Record gets a formatted date taken from a
 * millisecond time in the name, an mm:ss duration read through MediaMetadataRetriever, and a
 * numbered title. Instance methods build output paths under the external storage root, creating
 * the folder when needed, and remember the last built path in one of two fields. They also delete
 * files and copy a file to a new timestamped name that the scan will pick up. Every instance
 * method locks on the object, so path fields and file work on one instance run one at a time; the
 * static methods take no lock.
 */
package com.beltevo.bestpianomusic;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Instances hold two remembered paths guarded by the object's own monitor; the scan and duration
 * helpers are static and need no instance.
 */
public class RecordingFiles
{

    /**
     * Set by createWavPath or setWavPath; null until one of them runs.
     */
    private String wavPath;
    /**
     * Set by prepareOutputPath or setLastPath and kept apart from wavPath, so the two path
     * builders do not overwrite each other's result.
     */
    private String lastPath;

    // Reads the media duration and formats it as mm:ss; failures count as zero
    public static String formatDuration(final String path, final Context context) {
        // Stays 0 when the path is null or empty or any caught failure occurs, which makes the
        // result "00:00".
        long durationMillis = 0L;
        if (path != null && path.length() > 0) {
            final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                // The path is parsed as a Uri even when it is a plain absolute file path, as
                // loadRecordings passes.
                final Uri uri = Uri.parse(path);
                mediaMetadataRetriever.setDataSource(context, uri);
                // extractMetadata gives the duration as a string of milliseconds; if it is absent
                // or not numeric, parseInt throws NumberFormatException, a subclass of
                // IllegalArgumentException, so the first handler catches it and the duration stays
                // 0.
                durationMillis = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            }
            catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            catch (SecurityException ex2) {
                ex2.printStackTrace();
            }
            catch (OutOfMemoryError ex3) {
                ex3.printStackTrace();
            }
            catch (ArrayIndexOutOfBoundsException ex4) {
                ex4.printStackTrace();
            }
            catch (ActivityNotFoundException ex5) {
                ex5.printStackTrace();
            }
            catch (Resources.NotFoundException ex6) {
                ex6.printStackTrace();
            }
            catch (NullPointerException ex7) {
                ex7.printStackTrace();
            }
            catch (StackOverflowError ex8) {
                ex8.printStackTrace();
            }
            finally {
                try {
                    // Runs after success and after every caught failure, so the retriever is
                    // released either way; the IOException handler covers the exception release
                    // declares.
                    mediaMetadataRetriever.release();
                }
                catch (IOException ex9) {
                    ex9.printStackTrace();
                }
            }
        }
        // Worked example: 125000 ms gives 125000 % 60000 = 5000, then 5000 / 1000 = 5 seconds, and
        // 125000 / 60000 = 2 minutes, so after padding the result is "02:05".
        String seconds = String.valueOf(durationMillis % 60000L / 1000L);
        // Minutes are not capped, so 100 minutes or more give three digits, e.g. 6000000 ms yields
        // "100:00"; the padding below only widens single digits.
        String minutes = String.valueOf(durationMillis / 60000L);
        if (seconds.length() == 1) {
            try {
                seconds = "0" + seconds;
            }
            catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
            }
            catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                arrayIndexOutOfBoundsException.printStackTrace();
            }
            catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
            }
            catch (Resources.NotFoundException notFoundException) {
                notFoundException.printStackTrace();
            }
            catch (NullPointerException nullPointerException) {
                nullPointerException.printStackTrace();
            }
            catch (StackOverflowError stackOverflowError) {
                stackOverflowError.printStackTrace();
            }
        }
        if (minutes.length() == 1) {
            try {
                minutes = "0" + minutes;
            }
            catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
            }
            catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                arrayIndexOutOfBoundsException.printStackTrace();
            }
            catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
            }
            catch (Resources.NotFoundException notFoundException) {
                notFoundException.printStackTrace();
            }
            catch (NullPointerException nullPointerException) {
                nullPointerException.printStackTrace();
            }
            catch (StackOverflowError stackOverflowError) {
                stackOverflowError.printStackTrace();
            }
        }
        return minutes + ":" + seconds;
    }

    public static List<Record> loadRecordings(final Context context)
    {
        // Returned empty rather than null when the folder is missing, unreadable or holds no
        // matching files.
        final List<Record> list = new ArrayList<Record>();
        final boolean storageMounted = isStorageMounted();
        File file;
        try {
            // With storage mounted read-write the folder lives under its root, otherwise under the
            // app's private files directory, so files written in one place are not listed when the
            // other is chosen.
            if (storageMounted) {
                file = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_save_folder));
            }
            else {
                file = new File(context.getFilesDir(), context.getString(R.string.app_save_folder));
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            file = null;
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            arrayIndexOutOfBoundsException.printStackTrace();
            file = null;
        } catch (ActivityNotFoundException activityNotFoundException) {
            activityNotFoundException.printStackTrace();
            file = null;
        } catch (Resources.NotFoundException notFoundException) {
            notFoundException.printStackTrace();
            file = null;
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
            file = null;
        } catch (StackOverflowError stackOverflowError) {
            stackOverflowError.printStackTrace();
            file = null;
        }
        // A folder that does not exist, or a path that is a plain file, yields the empty list.
        if (file != null && file.isDirectory()) {
            try {
                // Uses the default locale and spells the month in full; one formatter is built per
                // call and used only on the calling thread.
                final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMMM yyyy HH:mm");
                // Rises only when a record is added, so titles run 1, 2, 3 with no gaps for
                // skipped files.
                int number = 1;
                // Files come in the order listFiles returns, which File does not sort, so title
                // numbers need not follow recording time. A null array from listFiles raises
                // NullPointerException, caught by the outer handler.
                for (final File entry : file.listFiles()) {
                    try {
                        final String[] nameParts = entry.getName().split("_");
                        // A name with no underscore splits into one part and is skipped by the
                        // length check.
                        if (nameParts.length > 1 && (nameParts[0].equals("audio") || nameParts[1].equals("record"))) {
                            try {
                                // the last name part holds the recording time in milliseconds
                                final String lastPart = nameParts[nameParts.length - 1];
                                // Drops the last four characters, the ".wav" extension, before
                                // parsing: "audio_record_1234567890123.wav" has last part
                                // "1234567890123.wav", giving time 1234567890123. A non-numeric
                                // remainder throws NumberFormatException and the file is skipped.
                                final long time = Long.parseLong(lastPart.substring(0, lastPart.length() - 4));
                                final Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(time);
                                final String date = dateFormat.format(calendar.getTime());
                                // Each matching file is opened once more for its metadata, so the
                                // scan costs one duration read per recording.
                                final String duration = formatDuration(entry.getAbsolutePath(), context);
                                final Record record = new Record();
                                record.setDate(date);
                                record.setDuration(duration);
                                record.setFilePath(entry.getAbsolutePath());
                                // Records start in the not-playing state.
                                record.setPlaying(false);
                                record.setTitle("Piano Music " + number);
                                list.add(record);
                                number++;
                            }
                            catch (NumberFormatException ex) {
                                // A failure on one file skips only that file; records already
                                // added stay and later files are still visited.
                                ex.printStackTrace();
                                continue;
                            } catch (OutOfMemoryError ex3) {
                                ex3.printStackTrace();
                                continue;
                            } catch (ArrayIndexOutOfBoundsException ex4) {
                                ex4.printStackTrace();
                                continue;
                            } catch (ActivityNotFoundException ex5) {
                                ex5.printStackTrace();
                                continue;
                            } catch (Resources.NotFoundException ex6) {
                                ex6.printStackTrace();
                                continue;
                            } catch (NullPointerException ex7) {
                                ex7.printStackTrace();
                                continue;
                            } catch (StackOverflowError ex8) {
                                ex8.printStackTrace();
                                continue;
                            }
                        }
                        // Names that fail the filter move straight to the next file.
                        continue;
                    }
                    catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                    catch (OutOfMemoryError ex3) {
                        ex3.printStackTrace();
                    }
                    catch (ArrayIndexOutOfBoundsException ex4) {
                        ex4.printStackTrace();
                    }
                    catch (ActivityNotFoundException ex5) {
                        ex5.printStackTrace();
                    }
                    catch (Resources.NotFoundException ex6) {
                        ex6.printStackTrace();
                    }
                    catch (NullPointerException ex7) {
                        ex7.printStackTrace();
                    }
                    catch (StackOverflowError ex8) {
                        ex8.printStackTrace();
                    }
                }
            }
            catch (NumberFormatException ex) {
                // Reached for failures outside the per-file handlers, such as a null file array;
                // the records gathered so far are returned.
                ex.printStackTrace();
            }
            catch (OutOfMemoryError ex3) {
                ex3.printStackTrace();
            }
            catch (ArrayIndexOutOfBoundsException ex4) {
                ex4.printStackTrace();
            }
            catch (ActivityNotFoundException ex5) {
                ex5.printStackTrace();
            }
            catch (Resources.NotFoundException ex6) {
                ex6.printStackTrace();
            }
            catch (NullPointerException ex7) {
                ex7.printStackTrace();
            }
            catch (StackOverflowError ex8) {
                ex8.printStackTrace();
            }
        }
        return list;
    }

    private static boolean isStorageMounted()
    {
        // Only the read-write mounted state counts; read-only or absent storage sends
        // loadRecordings to internal storage.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Synchronized so a reader sees the path from the last createWavPath or setWavPath call on
     * this instance.
     */
    public synchronized String getWavPath() {
        return this.wavPath;
    }

    public synchronized String createWavPath(final String folderName, final String fileName)
    {
        // Always under the external storage root, whatever isStorageMounted reports.
        File file = new File(Environment.getExternalStorageDirectory().getPath(), folderName);
        if (!file.exists()) {
            try {
                // The result of mkdirs is ignored; if the folder cannot be made, the path is still
                // built and returned, and opening it later fails.
                file.mkdirs();
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                arrayIndexOutOfBoundsException.printStackTrace();
            } catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
            } catch (Resources.NotFoundException notFoundException) {
                notFoundException.printStackTrace();
            } catch (NullPointerException nullPointerException) {
                nullPointerException.printStackTrace();
            } catch (StackOverflowError stackOverflowError) {
                stackOverflowError.printStackTrace();
            }
        }
        // For folder "Piano" and name "take1" this gives "<root>/Piano/take1.wav"; a file already
        // at that path is left in place, unlike in prepareOutputPath.
        this.wavPath = file.getAbsolutePath() + "/" + fileName + ".wav";
        return this.wavPath;
    }

    // Deletes the file if it exists; the result is always false
    public synchronized boolean deleteRecording(final String pathname)
    {
        try {
            // Null or empty paths return before any File is built.
            if (pathname == null || pathname.length() <= 0) {
                return false;
            }
            final File file = new File(pathname);
            if (!file.exists()) {
                return false;
            }
            // The boolean from delete is discarded, so callers cannot learn from the result
            // whether the file was removed and must check existence themselves if it matters.
            file.delete();
            return false;
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            arrayIndexOutOfBoundsException.printStackTrace();
        } catch (ActivityNotFoundException activityNotFoundException) {
            activityNotFoundException.printStackTrace();
        } catch (Resources.NotFoundException notFoundException) {
            notFoundException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        } catch (StackOverflowError stackOverflowError) {
            stackOverflowError.printStackTrace();
        }
        return false;
    }

    public synchronized String getLastPath() {
        return this.lastPath;
    }

    /**
     * Unlike createWavPath it appends no extension, so fileName must carry its own, and it clears
     * any file already at the path before recording it in lastPath.
     */
    public synchronized String prepareOutputPath(final String folderName, final String fileName) {
        final File file = new File(Environment.getExternalStorageDirectory().getPath(), folderName);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                arrayIndexOutOfBoundsException.printStackTrace();
            } catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
            } catch (Resources.NotFoundException notFoundException) {
                notFoundException.printStackTrace();
            } catch (NullPointerException nullPointerException) {
                nullPointerException.printStackTrace();
            } catch (StackOverflowError stackOverflowError) {
                stackOverflowError.printStackTrace();
            }
        }
        final String path = file.getAbsolutePath() + "/" + fileName;
        final File outputFile = new File(path);
        // Removing the old file gives the caller an empty target rather than leftover data; the
        // delete result is not checked.
        if (outputFile.exists()) {
            try {
                outputFile.delete();
            } catch (OutOfMemoryError outOfMemoryError2) {
                outOfMemoryError2.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException2) {
                arrayIndexOutOfBoundsException2.printStackTrace();
            } catch (ActivityNotFoundException activityNotFoundException2) {
                activityNotFoundException2.printStackTrace();
            } catch (Resources.NotFoundException notFoundException2) {
                notFoundException2.printStackTrace();
            } catch (NullPointerException nullPointerException2) {
                nullPointerException2.printStackTrace();
            } catch (StackOverflowError stackOverflowError2) {
                stackOverflowError2.printStackTrace();
            }
        }
        // setLastPath takes the same monitor this method already holds, which Java's reentrant
        // locks allow.
        this.setLastPath(path);
        return path;
    }

    // Copies the file into its own folder under a new audio_record_<time>.wav name
    public boolean copyAsRecording(final String path)
    {
        // Becomes true only after the whole copy and both closes succeed; every failure leaves it
        // false.
        boolean copied = false;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        // The lock spans the whole copy, so other synchronized calls on this instance, such as
        // deleteRecording and the path setters, wait until it ends.
        synchronized (this) {
            if (path != null)
            {
                try {
                    if (path.length() > 0) {
                        final File file = new File(path);
                        if (file.exists()) {
                            // The copy goes beside the source under audio_record_<current
                            // millis>.wav, which passes the loadRecordings filter and supplies its
                            // timestamp; e.g. "/x/Piano/a.wav" copied at time 1234567890123
                            // becomes "/x/Piano/audio_record_1234567890123.wav".
                            final File copy = new File(path.substring(0, path.lastIndexOf('/')) + "/audio_record_" + System.currentTimeMillis() + ".wav");
                            fileInputStream = new FileInputStream(file);
                            fileOutputStream = new FileOutputStream(copy);
                            final byte[] buffer = new byte[1024];
                            while (true) {
                                try {
                                    final int read = fileInputStream.read(buffer);
                                    // read returns -1 at end of file, which ends the loop; with a
                                    // non-empty buffer it blocks until at least one byte is read,
                                    // so 0 does not occur before the end.
                                    if (read <= 0) {
                                        break;
                                    }
                                    fileOutputStream.write(buffer, 0, read);
                                }
                                catch (IOException ioException) {
                                    // Rethrown so the outer IOException handler stops the copy
                                    // with copied still false.
                                    throw ioException;
                                }
                                catch (OutOfMemoryError outOfMemoryError) {
                                    outOfMemoryError.printStackTrace();
                                }
                                catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                                    arrayIndexOutOfBoundsException.printStackTrace();
                                }
                                catch (ActivityNotFoundException activityNotFoundException) {
                                    activityNotFoundException.printStackTrace();
                                }
                                catch (Resources.NotFoundException notFoundException) {
                                    notFoundException.printStackTrace();
                                }
                                catch (NullPointerException nullPointerException) {
                                    nullPointerException.printStackTrace();
                                }
                                catch (StackOverflowError stackOverflowError) {
                                    stackOverflowError.printStackTrace();
                                }
                            }
                            // Closing here lets a failing close count as failure before copied is
                            // set; the finally block closes again, which has no effect on a closed
                            // stream.
                            fileInputStream.close();
                            fileOutputStream.close();
                            copied = true;
                        }
                    }
                }
                catch (IOException ex9) {
                    ex9.printStackTrace();
                }
                catch (OutOfMemoryError ex) {
                    ex.printStackTrace();
                }
                catch (ArrayIndexOutOfBoundsException ex2) {
                    ex2.printStackTrace();
                }
                catch (ActivityNotFoundException ex3) {
                    ex3.printStackTrace();
                }
                catch (Resources.NotFoundException ex4) {
                    ex4.printStackTrace();
                }
                catch (NullPointerException ex5) {
                    ex5.printStackTrace();
                }
                catch (StackOverflowError ex6) {
                    ex6.printStackTrace();
                }
                finally {
                    try {
                        // The null checks cover failures before a stream was opened, such as a
                        // source that cannot be read.
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    }
                    catch (IOException ex7) {
                        ex7.printStackTrace();
                    }
                }
            }
        }
        return copied;
    }

    /**
     * Replaces the path createWavPath would store, under the same lock as the getter.
     */
    public synchronized void setWavPath(final String wavPath) {
        this.wavPath = wavPath;
    }

    /**
     * Also called by prepareOutputPath while it already holds this lock.
     */
    public synchronized void setLastPath(final String lastPath) {
        this.lastPath = lastPath;
    }


}
