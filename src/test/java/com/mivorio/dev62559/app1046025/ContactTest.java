/*
 * Robolectric tests for the Contact38060 screen, which launch it either as shipped or with chosen
 * string resources blanked or replaced. A test puts overrides in the static edits map, or passes
 * ids to start to blank them. The Edited subclass copies the map when it is built, and start
 * clears the map afterwards, so each set of edits reaches exactly one launch. Helpers click views,
 * pop the next intent the application started, and check visibility. The tests cover which rows
 * and separators show, the icon tint, the dial, mail, web, map and add-contact intents, and the
 * toasts shown when no app can take an intent.
 */
package com.mivorio.dev62559.app1046025;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Intents.Insert;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    /** String resources that the next Edited screen gives other texts ("" blanks a row). */
    static final Map<Integer, String> edits = new HashMap<>();

    /** The Contact screen on resources changed by edits. */
    public static class Edited extends Contact38060 {
        /**
         * Copied while the field initializer runs, which happens when Robolectric constructs the
         * activity inside start, before start's finally clears edits; later changes to edits never
         * reach a screen that is already built.
         */
        private final Map<Integer, String> mine = new HashMap<>(edits);
        /**
         * Built on first request and then reused, so every lookup goes through the same overrides.
         */
        private Resources wrapped;

        @Override
        public Resources getResources() {
            if (wrapped == null) {
                Resources base = super.getResources();
                // A new Resources over the same assets, metrics and configuration, so any id not
                // in mine still resolves to its packaged value through super.getText.
                wrapped = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public CharSequence getText(int id) {
                        // containsKey rather than a null test on get, so a mapped "" comes back as
                        // empty text instead of falling through; for example, blanking
                        // Contact38060_phone1 makes it read as "".
                        return mine.containsKey(id) ? mine.get(id) : super.getText(id);
                    }

                    @Override
                    public String getString(int id) {
                        // Routed through the overridden getText so a string lookup sees the same
                        // edits as a text lookup.
                        return getText(id).toString();
                    }
                };
            }
            return wrapped;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Adds a blank for each given id on top of any edits the test already made, then runs the
     * activity through setup. The finally clears edits even if the launch throws, so the next
     * start begins with no edits.
     */
    private Activity start(Integer... blank) {
        for (int id : blank) {
            edits.put(id, "");
        }
        // With no edits the plain screen is used; start(R.string.Contact38060_title), for example,
        // builds Edited instead.
        Class<? extends Activity> screen = edits.isEmpty() ? Contact38060.class : Edited.class;
        try {
            return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
        } finally {
            edits.clear();
        }
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private Intent next() {
        // Each call consumes one recorded intent and returns null when none is left, so tests read
        // it straight after the action that started it.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertShown(Activity activity, boolean shown, int... ids) {
        for (int id : ids) {
            // The resource entry name serves as the failure message. Shown means VISIBLE,
            // otherwise GONE, so an INVISIBLE view fails both checks.
            assertEquals(activity.getResources().getResourceEntryName(id), shown ? View.VISIBLE : View.GONE,
                    activity.findViewById(id).getVisibility());
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsRowsAndDialsTappedPhone() {
        Activity activity = start();
        assertShown(activity, true, R.id.title, R.id.phone1Layout, R.id.phone2Layout, R.id.phone3Layout,
                R.id.phone4Layout, R.id.phoneSeparator, R.id.emailLayout, R.id.emailSeparator, R.id.websiteLayout,
                R.id.websiteSeparator, R.id.addressLayout, R.id.descriptionSeparator, R.id.description);
        assertEquals("Contact", activity.getActionBar().getTitle());
        assertEquals("Example Company", text(activity, R.id.title));
        assertEquals("+1 555 0102", text(activity, R.id.phone3));
        assertEquals("Mobile", text(activity, R.id.phone3Label));
        assertEquals("info@example.com", text(activity, R.id.email));
        assertEquals("https://www.example.com", text(activity, R.id.website));
        assertEquals("1 Main Street\nSpringfield", text(activity, R.id.addressText));
        assertEquals("We are happy to answer your questions.", text(activity, R.id.description));
        // Only the first phone shown carries the phone icon.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.phone1Icon).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.phone2Icon).getVisibility());

        tap(activity, R.id.phone2Layout);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The second row dials phone 2, whose number "+1 555 0101" also appears as the secondary
        // phone in the add-contact test.
        assertEquals(Uri.fromParts("tel", "+1 555 0101", null), dial.getData());
    }

    @Test
    public void iconsTakeTheAppIconColour() {
        Activity activity = start();
        // Compared by value: a filter built here from R.color.icon_color in SRC_IN mode must equal
        // the filter on each icon.
        PorterDuffColorFilter tint = new PorterDuffColorFilter(app.getColor(R.color.icon_color), PorterDuff.Mode.SRC_IN);
        for (int id : new int[]{R.id.phone1Icon, R.id.phone2Icon, R.id.phone3Icon, R.id.phone4Icon, R.id.emailIcon,
                R.id.websiteIcon, R.id.addressIcon}) {
            assertEquals(tint, ((ImageView) activity.findViewById(id)).getColorFilter());
        }
    }

    @Test
    public void emptyStringsHideRowsAndSeparators() {
        // No first phone, website or address: phone 2 takes the icon, email closes the list above
        // the description.
        Activity activity = start(R.string.Contact38060_phone1, R.string.Contact38060_website_url,
                R.string.Contact38060_address_text);
        // Email is now the last row, so neither its separator nor the website's shows, while the
        // separator above the description stays.
        assertShown(activity, false, R.id.phone1Layout, R.id.websiteLayout, R.id.addressLayout, R.id.emailSeparator,
                R.id.websiteSeparator);
        assertShown(activity, true, R.id.phone2Layout, R.id.phoneSeparator, R.id.emailLayout,
                R.id.descriptionSeparator);
        // Phone 2 is now the first phone shown, so the icon moves to it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.phone2Icon).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.phone3Icon).getVisibility());

        // Website then address, no email: only the website separator between them.
        activity = start(R.string.Contact38060_email, R.string.Contact38060_phone1, R.string.Contact38060_phone2,
                R.string.Contact38060_phone3);
        // Phone 3 is blanked as well, which leaves phone 4 as the only phone.
        assertShown(activity, false, R.id.emailLayout, R.id.emailSeparator, R.id.phone3Layout);
        // The website separator stays because the address row follows the website.
        assertShown(activity, true, R.id.phone4Layout, R.id.phoneSeparator, R.id.websiteSeparator);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.phone4Icon).getVisibility());

        // Only the description: no title, no rows and no separator above it.
        activity = start(R.string.Contact38060_title, R.string.Contact38060_phone2, R.string.Contact38060_phone3,
                R.string.Contact38060_phone4, R.string.Contact38060_phone1, R.string.Contact38060_email,
                R.string.Contact38060_website_url, R.string.Contact38060_address_text);
        // With everything but the description blank, the description separator goes too, since
        // nothing sits above it.
        assertShown(activity, false, R.id.title, R.id.phone1Layout, R.id.phone2Layout, R.id.phone3Layout,
                R.id.phone4Layout, R.id.phoneSeparator, R.id.emailLayout, R.id.websiteLayout, R.id.addressLayout,
                R.id.descriptionSeparator);
        assertShown(activity, true, R.id.description);
    }

    @Test
    public void addContactFillsPhoneSlotsAndTypes() {
        Activity activity = start();
        // Fires the add_contact options item as if it were chosen from the menu.
        shadowOf(activity).clickMenuItem(R.id.add_contact);
        Intent insert = next();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        // The insert name matches the action bar title "Contact", not the company title.
        assertEquals("Contact", insert.getStringExtra(Insert.NAME));
        assertEquals("1 Main Street\nSpringfield", insert.getStringExtra(Insert.POSTAL));
        assertEquals("info@example.com", insert.getStringExtra(Insert.EMAIL));
        // Three phones fill the three slots with their standard types; the fourth is left out.
        assertEquals("+1 555 0100", insert.getStringExtra(Insert.PHONE));
        assertEquals(Phone.TYPE_WORK, insert.getIntExtra(Insert.PHONE_TYPE, -1));
        assertEquals("+1 555 0101", insert.getStringExtra(Insert.SECONDARY_PHONE));
        assertEquals(Phone.TYPE_HOME, insert.getIntExtra(Insert.SECONDARY_PHONE_TYPE, -1));
        assertEquals("+1 555 0102", insert.getStringExtra(Insert.TERTIARY_PHONE));
        assertEquals(Phone.TYPE_MOBILE, insert.getIntExtra(Insert.TERTIARY_PHONE_TYPE, -1));

        // Without phone 1 the others move up a slot, a custom label goes as text and phone 4 joins.
        edits.put(R.string.Contact38060_phone2_label, "Office");
        // The label edit made above and the blank passed here both apply to this one launch.
        activity = start(R.string.Contact38060_phone1);
        shadowOf(activity).clickMenuItem(R.id.add_contact);
        insert = next();
        assertEquals("+1 555 0101", insert.getStringExtra(Insert.PHONE));
        // Read as a String rather than an int, because the custom label "Office" is passed as
        // text.
        assertEquals("Office", insert.getStringExtra(Insert.PHONE_TYPE));
        assertEquals("+1 555 0102", insert.getStringExtra(Insert.SECONDARY_PHONE));
        assertEquals(Phone.TYPE_MOBILE, insert.getIntExtra(Insert.SECONDARY_PHONE_TYPE, -1));
        assertEquals("+1 555 0103", insert.getStringExtra(Insert.TERTIARY_PHONE));
        // Phone 4, with its work fax type, now fills the third slot.
        assertEquals(Phone.TYPE_FAX_WORK, insert.getIntExtra(Insert.TERTIARY_PHONE_TYPE, -1));
    }

    @Test
    public void mapPrefersCoordinatesToAddress() {
        tap(start(), R.id.addressLayout);
        Intent map = next();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Uri.decode lets the expected text be written unescaped. With coordinates present, the
        // geo URI centres on them and names the pin with the title in brackets.
        assertEquals("geo:48.8584,2.2945?q=48.8584,2.2945(Example Company)", Uri.decode(map.getDataString()));

        // No title: the pin is named by the address text.
        tap(start(R.string.Contact38060_title), R.id.addressLayout);
        assertEquals("geo:48.8584,2.2945?q=48.8584,2.2945(1 Main Street\nSpringfield)",
                Uri.decode(next().getDataString()));

        tap(start(R.string.Contact38060_address_coordinates), R.id.addressLayout);
        // Without coordinates the URI is geo:0,0, with the address text as the query.
        assertEquals("geo:0,0?q=1 Main Street\nSpringfield", Uri.decode(next().getDataString()));
    }

    @Test
    public void emailAndWebsiteRowsAndNoAppToasts() {
        Activity activity = start();
        tap(activity, R.id.emailLayout);
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.fromParts("mailto", "info@example.com", null), mail.getData());
        // The mail intent carries no subject extra.
        assertFalse(mail.hasExtra(Intent.EXTRA_SUBJECT));
        tap(activity, R.id.websiteLayout);
        Intent site = next();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.example.com", site.getDataString());

        // No app resolves the intents: the screen shows a toast instead of failing.
        shadowOf(app).checkActivities(true);
        // After checkActivities(true), Robolectric makes startActivity throw for any intent no
        // activity resolves, so each tap here leads to a toast, which is checked by its text.
        tap(activity, R.id.websiteLayout);
        assertEquals(app.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.add_contact);
        assertEquals(app.getString(R.string.contacts_app_not_available), ShadowToast.getTextOfLatestToast());
        // Neither of the refused intents was recorded as started.
        assertNull(next());
    }
}
