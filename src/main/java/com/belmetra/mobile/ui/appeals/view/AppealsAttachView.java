/*
 * Keeps the list of file paths attached to an appeal and draws one removable row per file, plus an
 * add row while the count is under the restriction's maximum. A picker result arrives through
 * setFileResult, which resolves the content or file Uri to a filesystem path, checks MIME type and
 * size against the restriction, stores the path and redraws. Deleting a row removes the path at
 * that row's index and redraws too. setAttachRestriction must be called before any redraw or file
 * result, because both read the restriction directly.
 */
package com.belmetra.mobile.ui.appeals.view;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belmetra.mobile.R;
import com.belmetra.mobile.api.json.appeals.attach.GetAttachRestrictionResponseItem;
import com.belmetra.mobile.ui.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Список аттачей к обращению
 */
public class AppealsAttachView
        extends LinearLayout
        implements AppealsAttachFileView.OnDeleteAttachedFileClickListener {

    /* Список аттачей */
    private List<String> attachFile;
    /* Корень */
    private LinearLayout root;
    /* Restriction для прикрепления файлов */
    private GetAttachRestrictionResponseItem attachRestriction;
    /** Нажатие на добавление нового файла */
    private GetNewAttachFileListener getNewAttachFileListener;

    public AppealsAttachView(Context context) {
        super(context);
        init();
    }

    public AppealsAttachView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppealsAttachView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v_appeals_attach, this, true);

        root = findViewById(R.id.root);
        // Starts empty; paths are absolute and kept in the order added, which is also the order,
        // and tag, of the drawn rows.
        attachFile = new ArrayList<>();
    }

    /**
     * Задание restriction для прикрепления файлов
     * @param attachRestriction restriction
     */
    public void setAttachRestriction(GetAttachRestrictionResponseItem attachRestriction) {
        this.attachRestriction = attachRestriction;
        // Redraws at once so the add row reflects the new maximum count.
        rebuildAttachView();
    }

    public void setGetNewAttachFileListener(GetNewAttachFileListener getNewAttachFileListener) {
        this.getNewAttachFileListener = getNewAttachFileListener;
    }

    /**
     * Метод для ор старт результата
     * @param data результат
     */
    public void setFileResult(Intent data) {
        // A result with no Uri or with an empty path is ignored with no message.
        if (data.getData() != null && !TextUtils.isEmpty(data.getData().getPath())) {
            File file = getRealFile(data.getData());
            // Checks run in order (unresolved path, wrong type, then size limit), and only the
            // first failing check shows its toast. Only a file passing all three is added. The
            // size check receives the already attached paths as well as the new file.
            if (file == null) {
                //Ошибка обработки файла
                Toast.makeText(getContext(), R.string.appeals_attach_file_error, Toast.LENGTH_LONG).show();
            } else if (!FileUtils.isMimeTypeSupport(file, attachRestriction.getAttachecFilesMimeTypes())) {
                //Неправильный тип файла
                Toast.makeText(getContext(), R.string.appeals_attach_file_type_error, Toast.LENGTH_LONG).show();
            } else if (FileUtils.isFileLimitExceeded(file, attachFile, attachRestriction.getAttachedFilesMaxSize())) {
                //Файл превышед максимально допустимый размер
                Toast.makeText(getContext(), getResources().getString(R.string.appeals_attach_file_size_error, attachRestriction.getAttachedFilesMaxSize()), Toast.LENGTH_LONG).show();
            } else {
                attachFile.add(file.getAbsolutePath());
                rebuildAttachView();
            }
        }
    }


    /**
     * Turns a picker Uri into a filesystem path. On KitKat and later, document Uris from the
     * external storage, downloads and media providers are mapped first. Downloads and media Uris
     * then fall through to a content query for the _data column, with media also filtering by _id.
     * Plain content Uris are queried the same way and file Uris return their path. Anything else,
     * or a query that fails or finds no row, gives null.
     */
    public String getFilePath(final Context context, Uri uri) {
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        if (isKitKat && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // The part after the colon is taken relative to primary external storage, e.g.
                // "primary:Download/a.pdf" gives ".../Download/a.pdf". Another volume, such as
                // "1A2B-3C4D:a.pdf", is mounted under /storage by its id.
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return "/storage/" + split[0] + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // Expects a numeric id; any other id gives null.
                try {
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // The part before the colon chooses the media table. For example, "image:17"
                // queries the images table for _id 17. An unknown type leaves the document Uri in
                // place but still adds the _id filter.
                final String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        // Reached both by non-document Uris and by the rewritten downloads and media Uris.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                // Any exception here, including a null cursor or a missing _data column, is
                // swallowed, and the method returns null.
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                        null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Only the first row is read; an empty result leaves the method to return null.
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }


    /**
     * These three authority checks tell which platform document provider produced the Uri, which
     * picks the mapping branch in getFilePath.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    /**
     * Wraps the resolved path in a File without checking that the file exists; only a null path
     * gives null.
     */
    private File getRealFile(Uri uri){
        String realPath = getFilePath(getContext(), uri);
        if(realPath != null){
            return new File(realPath);
        }
        return null;
    }

    private void rebuildAttachView() {
        // The whole list is rebuilt on every change, so each row's tag is its current index in
        // attachFile. After a removal, later rows get shifted indexes.
        root.removeAllViews();

        if (!attachFile.isEmpty()) {
            for (int i = 0; i < attachFile.size(); i++) {
                File f = new File(attachFile.get(i));
                AppealsAttachFileView appealsAttachFileView = new AppealsAttachFileView(getContext());
                appealsAttachFileView.setOnDeleteAttachedFileClickListener(this);
                appealsAttachFileView.setTitle(f.getName());
                appealsAttachFileView.setTag(i);
                root.addView(appealsAttachFileView);
            }
        }
        //Проверяем есть ли еще возможность закреплять файлы
        if (attachFile.size() < attachRestriction.getAttachedFilesMaxCount()) {
            AppealsAttachNewFileView appealsAttachNewFileView = new AppealsAttachNewFileView(getContext());
            appealsAttachNewFileView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is only notified; the chosen file is added later through
                    // setFileResult.
                    if (getNewAttachFileListener != null)
                        getNewAttachFileListener.onNewFileClick();
                }
            });
            root.addView(appealsAttachNewFileView);
        }
    }

    /*
     * Удаление файла
     * */
    @Override
    public void onDeleteAttachFile(int number) {
        // Removes by index through the int overload of List.remove, so number must be a tag set
        // during the latest rebuild.
        attachFile.remove(number);
        rebuildAttachView();
    }

    /**
     * Отдает список закрепленных файлов
     * @return List<String> список путей файлов
     */
    public List<String> getAttachFile() {
        // Returns the live field, so changes made by a caller show up at the next rebuild.
        return attachFile;
    }

    /**
     * Листнер нажатия на добавление нового файла
     */
    public interface GetNewAttachFileListener {
        void onNewFileClick();
    }
}
