/**
 * The application's data store; <code>MainMidlet</code> holds it in <code>myDB</code>.
 */
public class Database {
}
