/*
 * Declares an empty public class in this package, with no fields or methods.
 */
package com.talvilin.firebase_messaging;

public class MessagingPlaceholder {
}
