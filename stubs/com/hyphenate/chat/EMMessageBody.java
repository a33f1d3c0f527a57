// Stand-in for the Hyphenate SDK's EMMessageBody: the base of a message's body.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
