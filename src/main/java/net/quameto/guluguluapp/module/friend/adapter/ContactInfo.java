/*
 * Cached contact details for one user name in ChatMessageAdapter. A newly built instance with null
 * fields marks a request in flight.
 */
package net.quameto.guluguluapp.module.friend.adapter;

public class ContactInfo {

    public String userName;
    public String nickname;
    public String portraitUrl;

    final ChatMessageAdapter adapter;

    public ContactInfo(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
