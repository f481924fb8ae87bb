/*
 * Object input stream that reads each class descriptor and, when the locally loaded class has a
 * different serialVersionUID than the stream records, substitutes the local descriptor so
 * deserialization goes on rather than stopping on the version mismatch. Classes that cannot be
 * loaded locally keep the stream's descriptor unchanged.
 */
package app.dialog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public final class SerialVersionTolerantInputStream extends ObjectInputStream
{
	public SerialVersionTolerantInputStream(FileInputStream istream) throws IOException
	{
		super(istream);
	}

	@Override
	public final ObjectStreamClass readClassDescriptor()
	throws IOException, ClassNotFoundException
	{
		ObjectStreamClass streamc = super.readClassDescriptor();
		Class localClass;
		try {
			localClass = Class.forName(streamc.getName());
		} catch (ClassNotFoundException e) {
			streamc.getName();
			return streamc;
		}

		ObjectStreamClass localc = ObjectStreamClass.lookup(localClass);
		// ObjectStreamClass.lookup returns null for classes that are not serializable, and then
		// the stream descriptor is returned as read.
		if (localc != null) {
			long local_uid = localc.getSerialVersionUID();
			long stream_uid = streamc.getSerialVersionUID();
			if (stream_uid != local_uid) {
				// On a version mismatch the local class descriptor is used instead.
				StringBuffer s = new StringBuffer("Overriding serialized class version mismatch: local serialVersionUID = ")
						.append(local_uid).append(" stream serialVersionUID = ").append(stream_uid);
				new InvalidClassException(s.toString());
				streamc = localc;
			}
		}

		return streamc;
	}
}
