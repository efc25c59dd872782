/*
 * Tracks the tags of DialogFragments the SDK has shown, in the order they were added, and
 * dismisses them in bulk. Callers add a tag with putDialogTag. clearDialogTag, hasLoginTag and
 * saveLoginClearDialog look up each tag in the activity's FragmentManager, dismiss the fragment if
 * it is still there and drop the tag. tagList is public, and API.hasBindDialog reads it directly.
 */
package com.calmero.sdk;

import android.app.Activity;
import android.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public class DialogManager {
    private static DialogManager dialogManager = null;
    /**
     * Duplicates are allowed; each removal call takes out only the first matching entry.
     */
    public List<String> tagList = new ArrayList<>();

    /**
     * Synchronized, so concurrent first calls still get one shared instance.
     */
    public static synchronized DialogManager getInstance(){
        if (dialogManager == null){
            dialogManager = new DialogManager();
        }

        return dialogManager;
    }

    /**
     * Empties the whole list. After a removal the next tag shifts into index i, so i-- keeps the
     * loop on that index: with [a, b], a is dismissed and removed, then b is handled at index 0.
     * Each fragment found by a tag must be a DialogFragment for the cast to succeed.
     */
    public void clearDialogTag(Activity mActivity){
        if (mActivity != null){
            if (mActivity.getFragmentManager()!=null){

                for (int i =0; i<tagList.size();i++){
                    if (tagList.size() > i) {
                        String tag = tagList.get(i);

                        if (mActivity.getFragmentManager()
                                .findFragmentByTag(tag
                                ) != null) {
                            ((DialogFragment) mActivity.getFragmentManager()
                                    .findFragmentByTag(
                                            tag
                                    )).dismiss();
                        }
                        removeDiaglogTag(tag);
                        i--;
                    }
                }
            }
        }

    }

    public int dialogLength(){
        return tagList.isEmpty()? 0:tagList.size();
    }

    /**
     * Also dismisses as it searches: tags before the first "loginDialog" are dismissed and
     * removed. On reaching "loginDialog" it returns true and leaves that tag and all later ones in
     * place. With no login tag every dialog is closed, the list ends empty and the result is
     * false.
     */
    public boolean hasLoginTag(Activity mActivity){
        if (mActivity != null){
            if (mActivity.getFragmentManager()!=null){

                for (int i =0; i<tagList.size();i++){
                    if (tagList.size() > i) {
                        String tag = tagList.get(i);

                        if ("loginDialog".equals(tag)){
                            return true;
                        }else {
                            if (mActivity.getFragmentManager()
                                    .findFragmentByTag(tag
                                    ) != null) {
                                ((DialogFragment) mActivity.getFragmentManager()
                                        .findFragmentByTag(
                                                tag
                                        )).dismiss();
                            }
                            removeDiaglogTag(tag);
                            i--;
                        }
                    }
                }
            }
        }

        return false;
    }

    public void putDialogTag(String tag){
        tagList.add(tag);
    }

    /**
     * Acts only when the tag is present. remove(Object) then deletes its first occurrence, so a
     * tag added twice needs two calls.
     */
    public void removeDiaglogTag(String tag){
        for (int i = 0;i<tagList.size();i++){
            if (i < tagList.size()){
                if (tag.equals(tagList.get(i ))){
                    tagList.remove(tag);
                    break;
                }
            }
        }
    }

    /**
     * With isSaveLoginDialog true, every tag except "loginDialog" is dismissed and removed, e.g.
     * [x, loginDialog, y] ends as [loginDialog]. With false, the list is emptied the same way as
     * in clearDialogTag.
     */
    public void saveLoginClearDialog(Activity mAct, boolean isSaveLoginDialog){
        if (mAct != null){
            if (mAct.getFragmentManager()!=null){

                for (int i =0; i<tagList.size();i++){
                    String tag = tagList.get(i);
                    if (isSaveLoginDialog){
                        if ("loginDialog".equals(tag)){
                            // keep the login dialog open
                        }else {
                            if (mAct.getFragmentManager()
                                    .findFragmentByTag(tag
                                    ) != null) {
                                ((DialogFragment) mAct.getFragmentManager()
                                        .findFragmentByTag(
                                                tag
                                        )).dismiss();
                            }
                            removeDiaglogTag(tag);
                            i--;
                        }
                    }else {
                        if (mAct.getFragmentManager()
                                .findFragmentByTag(tag
                                ) != null) {
                            ((DialogFragment) mAct.getFragmentManager()
                                    .findFragmentByTag(
                                            tag
                                    )).dismiss();
                        }
                        removeDiaglogTag(tag);
                        i--;
                    }

                }
            }
        }
    }

}
