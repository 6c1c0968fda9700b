/*
 * Builds a contact screen entirely from string resources. Each phone, email, website, address and
 * description row is shown only when its string is non-empty, and tapping a row dials, mails,
 * opens a browser or opens a map through BrowserLauncher. onCreate first reads every string into a
 * valid flag, then fills the rows in screen order, using those flags to decide which separators
 * and phone icons become visible. The options menu offers an add-contact action that packs the
 * same strings into a contacts insert intent; getPhoneKey, getPhoneTypeKey and
 * getPhoneTypeForLabel map the phones onto that intent's three phone slots. shouldShowAds returns
 * false, while onCreate and configureAds each call AdManager.loadContentAd.
 */
package com.mivorio.dev62559.app1046025;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Contact38060 extends MivorioActivity {

    private MenuItem addContactItem;
    /**
     * Static, so one helper is shared by every instance of this activity; isAdAllowed consults it.
     */
    private static MivorioActivity.ActivityHelper adGate = new MivorioActivity.ActivityHelper();
    /**
     * Navigation position of this screen; -1 means not yet resolved, and onCreate fills it from
     * NavigationHelper only while it is still -1.
     */
    int activityIndex = -1;
    private int cachedIndex = -1;

    /**
     * Steps through the contact insert phone slots: an empty key gives the first slot, each slot
     * gives the next, and the third slot or any unrecognised key gives the third again, so the
     * result never goes past three. Callers pass the previous result back in; e.g. with phone1
     * empty and phones 2 and 3 set, phone2 gets PHONE and phone3 gets SECONDARY_PHONE.
     */
    private static String getPhoneKey(String key) {
        if (key.equals("")) {
            return ContactsContract.Intents.Insert.PHONE;
        } else if (key.equals(ContactsContract.Intents.Insert.PHONE)) {
            return ContactsContract.Intents.Insert.SECONDARY_PHONE;
        } else if (key.equals(ContactsContract.Intents.Insert.SECONDARY_PHONE)) {
            return ContactsContract.Intents.Insert.TERTIARY_PHONE;
        }
        return ContactsContract.Intents.Insert.TERTIARY_PHONE;
    }

    /**
     * Same stepping as getPhoneKey, but for the matching type extras; callers advance both
     * together so each number and its type land in the same slot.
     */
    private static String getPhoneTypeKey(String key) {
        if (key.equals("")) {
            return ContactsContract.Intents.Insert.PHONE_TYPE;
        } else if (key.equals(ContactsContract.Intents.Insert.PHONE_TYPE)) {
            return ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE;
        } else if (key.equals(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE)) {
            return ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE;
        }
        return ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE;
    }

    /**
     * Maps a label string to a contacts phone type by comparing it with the label resources, so it
     * follows the current locale's wording. An empty label counts as work, and any other unmatched
     * label returns 0, which callers take as no standard type and send the raw label text instead.
     */
    private int getPhoneTypeForLabel(String label) {
        if (label.equals(getString(R.string.contact_us_phone_label_work))) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
        } else if (label.equals(getString(R.string.contact_us_phone_label_home))) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
        } else if (label.equals(getString(R.string.contact_us_phone_label_mobile))) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        } else if (label.equals(getString(R.string.contact_us_phone_label_fax))) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
        } else if (label.equals("")) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
        } else {
            return 0;
        }
    }

    @Override
    protected final boolean shouldShowAds() {
        return false;
    }

    @Override
    protected final boolean shouldHideActionBar() {
        return false;
    }

    /**
     * The activity class names come from a string array resource, reread on each call.
     */
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Contact";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Contact38060_activity_title);
    }

    /**
     * Tints the seven row icons with the given color, replacing their own colors through SRC_IN; a
     * color of 0 leaves every icon as it is, and icons absent from the layout are skipped.
     */
    @Override
    protected final void applyIconColor(int color) {
        ImageView imageView;

        if (color != 0) {
            imageView = (ImageView) findViewById(R.id.phone1Icon);
            if (imageView != null) {
                imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            imageView = (ImageView) findViewById(R.id.phone2Icon);
            if (imageView != null) {
                imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            imageView = (ImageView) findViewById(R.id.phone3Icon);
            if (imageView != null) {
                imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            imageView = (ImageView) findViewById(R.id.phone4Icon);
            if (imageView != null) {
                imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            imageView = (ImageView) findViewById(R.id.emailIcon);
            if (imageView != null) {
                imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            imageView = (ImageView) findViewById(R.id.websiteIcon);
            if (imageView != null) {
                imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            imageView = (ImageView) findViewById(R.id.addressIcon);
            if (imageView != null) {
                imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * The answer comes from the shared static helper, evaluated for this activity.
     */
    @Override
    protected final boolean isAdAllowed() {
        return Contact38060.adGate.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.contact_us_main);
    }

    /**
     * Runs the base ad setup first, then requests a content ad; onCreate makes the same request at
     * its end.
     */
    @Override
    public final void configureAds() {
        super.configureAds();

        findViewById(R.id.contentAdLayout);
        AdManager.loadContentAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TextView tv;
        String title;
        String phone;
        TextView phoneLabel;
        TextView phoneText;
        ImageView phoneIcon;
        RelativeLayout phoneLayout;
        boolean validPhone1;
        boolean validPhone2;
        boolean validPhone3;
        boolean validPhone4;
        boolean validEmail;
        boolean validWebsite;
        boolean validAddress;
        boolean validDescription;

        String email;
        String website;
        String address;
        String description;
        super.onCreate(savedInstanceState);

        // The index is resolved only once; a value already set is kept.
        if (activityIndex == -1) {
            activityIndex = NavigationHelper.getActivityIndex(this);
        }

        setActivityTitle(R.string.Contact38060_activity_title);

        // The title is read once because it serves both as the header text and, later, as the map
        // label for the address row.
        title = getString(R.string.Contact38060_title);

        // An empty title leaves the header view at its layout default visibility.
        if (!title.equals("")) {
            tv = (TextView) findViewById(R.id.title);
            if (tv != null) {
                tv.setText(title);
                tv.setVisibility(View.VISIBLE);
            }
        }

        // Every field is read up front so that later rows can choose separators and icons knowing
        // which rows will follow, not only those already filled.
        phone = getString(R.string.Contact38060_phone1);
        validPhone1 = !phone.equals("");

        phone = getString(R.string.Contact38060_phone2);
        validPhone2 = !phone.equals("");

        phone = getString(R.string.Contact38060_phone3);
        validPhone3 = !phone.equals("");

        phone = getString(R.string.Contact38060_phone4);
        validPhone4 = !phone.equals("");

        email = getString(R.string.Contact38060_email);
        validEmail = !email.equals("");

        website = getString(R.string.Contact38060_website_url);
        validWebsite = !website.equals("");

        address = getString(R.string.Contact38060_address_text);
        validAddress = !address.equals("");

        description = getString(R.string.Contact38060_description);
        validDescription = !description.equals("");

        // Each phone row follows one pattern: show the layout, set the number and label, and bind
        // a tap that dials that number; if the layout view is missing, the whole row, click
        // handler included, is skipped.
        phone = getString(R.string.Contact38060_phone1);
        if (!phone.equals("")) {
            phoneLayout = (RelativeLayout) findViewById(R.id.phone1Layout);
            phoneText = (TextView) findViewById(R.id.phone1);
            phoneLabel = (TextView) findViewById(R.id.phone1Label);
            phoneIcon = (ImageView) findViewById(R.id.phone1Icon);
            if (phoneLayout != null) {
                phoneLayout.setVisibility(View.VISIBLE);
                if (phoneText != null) {
                    phoneText.setText(phone);
                }
                String text = getString(R.string.Contact38060_phone1_label);
                if (phoneLabel != null) {
                    phoneLabel.setText(text);
                }
                // Copied into a final local because the anonymous listener can only capture
                // effectively final values, and phone is reassigned for the next row.
                final String phoneNumber = phone;
                phoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserLauncher.dialPhoneNumber(Contact38060.this, phoneNumber);
                    }
                });
            }
        }

        phone = getString(R.string.Contact38060_phone2);
        if (!phone.equals("")) {
            phoneLayout = (RelativeLayout) findViewById(R.id.phone2Layout);
            phoneText = (TextView) findViewById(R.id.phone2);
            phoneLabel = (TextView) findViewById(R.id.phone2Label);
            phoneIcon = (ImageView) findViewById(R.id.phone2Icon);
            if (phoneLayout != null) {
                phoneLayout.setVisibility(View.VISIBLE);
                if (phoneText != null) {
                    phoneText.setText(phone);
                }
                String text = getString(R.string.Contact38060_phone2_label);
                if (phoneLabel != null) {
                    phoneLabel.setText(text);
                }
                // Rows 2 to 4 make their icon visible only when every earlier phone string is
                // empty; e.g. with phone1 empty and phones 2 and 3 set, only row 2 shows its icon.
                if (phoneIcon != null && !validPhone1) {
                    phoneIcon.setVisibility(View.VISIBLE);
                }
                final String phoneNumber = phone;
                phoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserLauncher.dialPhoneNumber(Contact38060.this, phoneNumber);
                    }
                });
            }
        }

        phone = getString(R.string.Contact38060_phone3);
        if (!phone.equals("")) {
            phoneLayout = (RelativeLayout) findViewById(R.id.phone3Layout);
            phoneText = (TextView) findViewById(R.id.phone3);
            phoneLabel = (TextView) findViewById(R.id.phone3Label);
            phoneIcon = (ImageView) findViewById(R.id.phone3Icon);
            if (phoneLayout != null) {
                phoneLayout.setVisibility(View.VISIBLE);
                if (phoneText != null) {
                    phoneText.setText(phone);
                }
                String text = getString(R.string.Contact38060_phone3_label);
                if (phoneLabel != null) {
                    phoneLabel.setText(text);
                }
                if (phoneIcon != null && !validPhone1 && !validPhone2) {
                    phoneIcon.setVisibility(View.VISIBLE);
                }
                final String phoneNumber = phone;
                phoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserLauncher.dialPhoneNumber(Contact38060.this, phoneNumber);
                    }
                });
            }
        }

        phone = getString(R.string.Contact38060_phone4);
        if (!phone.equals("")) {
            phoneLayout = (RelativeLayout) findViewById(R.id.phone4Layout);
            phoneText = (TextView) findViewById(R.id.phone4);
            phoneLabel = (TextView) findViewById(R.id.phone4Label);
            phoneIcon = (ImageView) findViewById(R.id.phone4Icon);
            if (phoneLayout != null) {
                phoneLayout.setVisibility(View.VISIBLE);
                if (phoneText != null) {
                    phoneText.setText(phone);
                }
                String text = getString(R.string.Contact38060_phone4_label);
                if (phoneLabel != null) {
                    phoneLabel.setText(text);
                }
                if (phoneIcon != null && !validPhone1 && !validPhone2 && !validPhone3) {
                    phoneIcon.setVisibility(View.VISIBLE);
                }
                final String phoneNumber = phone;
                phoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserLauncher.dialPhoneNumber(Contact38060.this, phoneNumber);
                    }
                });
            }
        }

        // The phone separator appears only when at least one phone row and at least one email,
        // website or address row are present, so it only divides phones from a following contact
        // row.
        if ((validPhone1 || validPhone2 || validPhone3 || validPhone4) &&
            (validEmail || validWebsite || validAddress)) {
            View separator = findViewById(R.id.phoneSeparator);
            if (separator != null) {
                separator.setVisibility(View.VISIBLE);
            }
        }

        // A tap on the email row hands the address to BrowserLauncher.sendEmail along with two
        // empty strings.
        if (validEmail) {
            RelativeLayout emailLayout = (RelativeLayout) findViewById(R.id.emailLayout);
            TextView emailText = (TextView) findViewById(R.id.email);
            findViewById(R.id.emailIcon);

            if (emailLayout != null) {
                emailLayout.setVisibility(View.VISIBLE);
                if (emailText != null) {
                    emailText.setText(email);
                }
                final String url = email;
                emailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserLauncher.sendEmail(Contact38060.this, url, "", "");
                    }
                });

                // The email separator is shown only if a website or address row follows; the
                // website row applies the same rule to its separator, with the address row.
                if (validWebsite || validAddress) {
                    View separator = findViewById(R.id.emailSeparator);
                    if (separator != null) {
                        separator.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        if (validWebsite) {
            RelativeLayout websiteLayout = (RelativeLayout) findViewById(R.id.websiteLayout);
            TextView websiteText = (TextView) findViewById(R.id.website);
            findViewById(R.id.websiteIcon);

            if (websiteLayout != null) {
                websiteLayout.setVisibility(View.VISIBLE);
                if (websiteText != null) {
                    websiteText.setText(website);
                }
                final String link = website;
                websiteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no installed app can handle the link, ActivityNotFoundException is
                        // caught and a short toast is shown instead of the activity failing.
                        try {
                            BrowserLauncher.openInBrowser(Contact38060.this, link);
                        }
                        catch (ActivityNotFoundException ex) {
                            Toast toast = Toast.makeText(Contact38060.this,
                                                         R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }

                });

                if (validAddress) {
                    View separator = findViewById(R.id.websiteSeparator);
                    if (separator != null) {
                        separator.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        if (validAddress) {
            RelativeLayout addressLayout = (RelativeLayout) findViewById(R.id.addressLayout);
            TextView addressText = (TextView) findViewById(R.id.addressText);
            findViewById(R.id.addressIcon);

            if (addressLayout != null) {
                addressLayout.setVisibility(View.VISIBLE);
                if (addressText != null) {
                    // The address string is parsed as HTML, so its markup is rendered rather than
                    // shown literally.
                    addressText.setText(Html.fromHtml(address));
                }
                // Read once at creation and captured by the listener; an empty coordinates string
                // switches the map lookup to the plain-text address.
                final String coordinates = getString(R.string.Contact38060_address_coordinates);

                final String titleText = title;
                final String addressValue = address;
                addressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map label is the screen title, or the address with its HTML stripped
                        // when the title is empty.
                        String label = titleText;
                        if (label.equals("")) {
                            label = Html.fromHtml(addressValue).toString();
                        }
                        // Coordinates take precedence; when they are set, the address text serves
                        // at most as the fallback label, never as the map query.
                        if (!coordinates.equals("")) {
                            BrowserLauncher.showMapCoordinates(Contact38060.this, coordinates, label);
                        } else {
                            BrowserLauncher.showMapAddress(Contact38060.this, Html.fromHtml(addressValue).toString(), label);
                        }
                    }
                });
            }
        }

        if (validDescription) {
            TextView descriptionText = (TextView) findViewById(R.id.description);
            View separator = findViewById(R.id.descriptionSeparator);

            // The description separator appears only if some other row is shown above the
            // description, so a lone description has no divider.
            if ((validPhone1 || validPhone2 || validPhone3 || validPhone4 ||
                 validEmail || validWebsite || validAddress) &&
                (separator != null)) {
                separator.setVisibility(View.VISIBLE);
            }

            if (descriptionText != null) {
                descriptionText.setVisibility(View.VISIBLE);
                // The description is parsed as HTML in the same way as the address.
                descriptionText.setText(Html.fromHtml(description));
            }
        }

        // Each creation ends with a content ad request through AdManager.
        findViewById(R.id.contentAdLayout);
        AdManager.loadContentAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater;

        menuInflater = getMenuInflater();
        // Inflates the add-contact menu and keeps its item, then lets the base class handle the
        // menu as well.
        menuInflater.inflate(R.menu.contact_us_options_menu, menu);
        addContactItem = menu.findItem(R.id.add_contact);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        String name;

        result = false;
        // Handle item selection
        switch (item.getItemId()) {
        // Builds a contacts insert intent from the same string resources the screen shows, so the
        // saved contact matches the details on screen.
        case R.id.add_contact:
            String phoneDataKey = "";
            String phoneTypeKey = "";
            int labelType;

            int phoneCount = 0;
            Intent addContactIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);

            name = getString(R.string.Contact38060_activity_title);
            if (!name.equals("")) {
                // The activity title fills both the contact name and the company field.
                addContactIntent.putExtra(ContactsContract.Intents.Insert.NAME, name);
                addContactIntent.putExtra(ContactsContract.Intents.Insert.COMPANY, name);
            }

            String phone1 = getString(R.string.Contact38060_phone1);
            if (!phone1.equals("")) {
                phoneCount++;
                String label = getString(R.string.Contact38060_phone1_label);
                // The first phone always starts the key chain from the empty key, so it takes the
                // primary slot.
                phoneDataKey = getPhoneKey("");
                phoneTypeKey = getPhoneTypeKey("");
                addContactIntent.putExtra(phoneDataKey, phone1);
                // A recognised label is sent as a numeric phone type, and an unrecognised one as
                // its text under the same type key; e.g. a label equal to the mobile label string
                // sends TYPE_MOBILE, while a label such as Reception sends that text.
                if ((labelType = getPhoneTypeForLabel(label)) != 0) {
                    addContactIntent.putExtra(phoneTypeKey, labelType);
                } else {
                    addContactIntent.putExtra(phoneTypeKey, label);
                }
            }

            String phone2 = getString(R.string.Contact38060_phone2);
            if (!phone2.equals("")) {
                phoneCount++;
                String label = getString(R.string.Contact38060_phone2_label);
                // Each later phone advances both keys from the previous ones, so the numbers fill
                // the slots in order and empty phones leave no gaps.
                phoneDataKey = getPhoneKey(phoneDataKey);
                phoneTypeKey = getPhoneTypeKey(phoneTypeKey);
                addContactIntent.putExtra(phoneDataKey, phone2);
                if ((labelType = getPhoneTypeForLabel(label)) != 0) {
                    addContactIntent.putExtra(phoneTypeKey, labelType);
                } else {
                    addContactIntent.putExtra(phoneTypeKey, label);
                }
            }

            String phone3 = getString(R.string.Contact38060_phone3);
            if (!phone3.equals("")) {
                phoneCount++;
                String label = getString(R.string.Contact38060_phone3_label);
                phoneDataKey = getPhoneKey(phoneDataKey);
                phoneTypeKey = getPhoneTypeKey(phoneTypeKey);
                addContactIntent.putExtra(phoneDataKey, phone3);
                if ((labelType = getPhoneTypeForLabel(label)) != 0) {
                    addContactIntent.putExtra(phoneTypeKey, labelType);
                } else {
                    addContactIntent.putExtra(phoneTypeKey, label);
                }
            }

            // The insert extras hold only three phones, so phone4 is added only when fewer than
            // three of phones 1 to 3 were set; otherwise it would land on the tertiary slot again.
            // E.g. with phones 1, 2 and 4 set, phoneCount is 2 and phone4 takes TERTIARY_PHONE.
            if (phoneCount < 3) {
                String phone4 = getString(R.string.Contact38060_phone4);
                if (!phone4.equals("")) {
                    String label = getString(R.string.Contact38060_phone4_label);
                    phoneDataKey = getPhoneKey(phoneDataKey);
                    phoneTypeKey = getPhoneTypeKey(phoneTypeKey);
                    addContactIntent.putExtra(phoneDataKey, phone4);
                    if ((labelType = getPhoneTypeForLabel(label)) != 0) {
                        addContactIntent.putExtra(phoneTypeKey, labelType);
                    } else {
                        addContactIntent.putExtra(phoneTypeKey, label);
                    }
                }
            }

            // Email and postal entries are always tagged with work types.
            String email = getString(R.string.Contact38060_email);
            if (!email.equals("")) {
                addContactIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
                addContactIntent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
            }

            String address = getString(R.string.Contact38060_address_text);
            if (!address.equals("")) {
                // The HTML address is flattened to plain text before it is stored as the postal
                // address.
                addContactIntent.putExtra(ContactsContract.Intents.Insert.POSTAL, Html.fromHtml(address).toString());
                addContactIntent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
            }

            // If no contacts app can handle the insert, the failure is caught and reported with a
            // toast.
            try {
                startActivity(addContactIntent);
            }
            catch(ActivityNotFoundException ex) {
                Toast toast = Toast.makeText( this, R.string.contacts_app_not_available, Toast.LENGTH_SHORT );
                toast.show();
            }

            // The item counts as handled even when no contacts app was found.
            result = true;
            break;

        default:
            // Any other menu item goes to the base class.
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
