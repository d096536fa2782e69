// Stand-in for Luban (top.zibin.luban.CompressionPredicate): decides which paths get compressed.
package top.zibin.luban;

public interface CompressionPredicate {

    /** False leaves the file as it is. */
    boolean apply(String path);
}
