package com.ralroria.dilemu.utils.activityresult;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Starts an activity for a result and hands the result back as an Observable instead of through
 * onActivityResult. A headless fragment added to the host receives the result, so the host needs
 * no onActivityResult code. Each Observable emits the one result of its request and completes.
 */
public class ActivityResultHelper {

    private static final String TAG = "ActivityResultHelper";

    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;

    public ActivityResultHelper(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public ActivityResultHelper(Fragment fragment) {
        this.activity = fragment.getActivity();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    public Observable<ActivityResult> startForResult(Intent intent, int requestCode) {
        return getResultFragment().start(intent, requestCode);
    }

    public Observable<ActivityResult> startActivityForResult(Intent intent, int requestCode) {
        return startForResult(intent, requestCode);
    }

    public Observable<ActivityResult> startForResult(Class<?> target, int requestCode) {
        return startForResult(new Intent(activity, target), requestCode);
    }

    public Observable<ActivityResult> startForResult(Class<?> target, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, target);
        intent.putExtras(extras);
        return startForResult(intent, requestCode);
    }

    /**
     * Added once per host and found again by its tag afterwards.
     */
    private ResultFragment getResultFragment() {
        ResultFragment fragment = (ResultFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    public static class ResultFragment extends Fragment {

        private final SparseArray<PublishSubject<ActivityResult>> subjects = new SparseArray<>();

        public ResultFragment() {
            // Kept when the host is recreated (a rotation), so a result still finds its subject.
            setRetainInstance(true);
        }

        Observable<ActivityResult> start(Intent intent, int requestCode) {
            PublishSubject<ActivityResult> subject = PublishSubject.create();
            subjects.put(requestCode, subject);
            startActivityForResult(intent, requestCode);
            return subject;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            PublishSubject<ActivityResult> subject = subjects.get(requestCode);
            if (subject != null) {
                subjects.remove(requestCode);
                subject.onNext(new ActivityResult(requestCode, resultCode, data));
                subject.onComplete();
            }
        }
    }
}
