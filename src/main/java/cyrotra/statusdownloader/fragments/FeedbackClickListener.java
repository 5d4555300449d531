/*
 * Opens the user's mail app addressed to the feedback address when the feedback text in
 * HowItWorkFragment is tapped, with a subject built from string resources.
 */
package cyrotra.statusdownloader.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cyrotra.statusdownloader.R;

class FeedbackClickListener implements View.OnClickListener{
    final HowItWorkFragment fragment;

    FeedbackClickListener(HowItWorkFragment howitworkfragment) {
        fragment = howitworkfragment;
    }

    @Override
    public void onClick(View view) {
        String emailAddress = null;
        try {
            emailAddress = fragment.getString(R.string.feedbackEmail);
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            // The subject is the feedback string, one space, then the app name.
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.feedback) + " " + fragment.getString(R.string.app_name));
            emailIntent.setData(Uri.parse("mailto:" + emailAddress)); // This ensures only email apps handle this
            fragment.startActivity(emailIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
