package listener;

import pagestatus.UrlLoadAdapter;

/** A URL-load listener that handles the page's load errors. */
public abstract class UrlErrorListener extends UrlLoadAdapter {
}
