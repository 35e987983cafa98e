package com.velvilio.apps.phonehackerprank.views;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Class: ConsoleView
 * Description: The styled TextView used for console output.
 *
 * It will display a certain number of messages (maxMessages) and once over that,
 * it will remove the oldest message to make space for another message.
 */
public class ConsoleView extends TextView {
    /**
     * Once the list holds this many entries, each new message first drops the oldest.
     */
    private int maxMessages = 20;
    private ArrayList<String> messages = new ArrayList<String>();
    /**
     * The constructor for the ConsoleView when using XML to inflate the view.
     * @param context
     * @param attrs the xml attributes.
     */
    public ConsoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the user scroll through text taller than the view.
        setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * Adds a message to a list of messages that will then be appended to a finalized string.
     * The maxMessages are then checked and the first messages (older messages) will be removed
     * once past that max size.
     * @param msg
     */
    public void addMessage(String msg) {
        // The list is null after clearMessage, so it is rebuilt here before adding.
        if(messages!=null) {
            if(messages.size() >= maxMessages)
                messages.remove(0);
        } else {
            messages = new ArrayList<String>();
        }

        // Add the message and finish by refreshing the messages into the TextView.
        messages.add(msg);
        // The whole text is rebuilt from the list on each add. Messages are joined with no
        // separator, so callers supply their own line breaks.
        setText("");
        for(int i = 0; i < messages.size(); i++) {
            append(messages.get(i));
        }
    }

    /**
     * Resets and sets a single message to the console view through the messages ArrayList.
     * @param msg The message to set
     */
    public void setMessage(String msg) {
        // Discards the history, so later addMessage calls start from this one message.
        messages = new ArrayList<String>();
        messages.add(msg);
        setText(msg);
    }

    /**
     * Clears the ConsoleView messages both currently and in the ArrayList.
     */
    public void clearMessage() {
        // Left null rather than emptied; addMessage recreates the list on its next call.
        messages = null;
        setText("");
    }
}
