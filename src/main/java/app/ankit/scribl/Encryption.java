package app.ankit.scribl;

/**
 * App holds one of these; no member of it is used yet.
 */
public class Encryption {
}
