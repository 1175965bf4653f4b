/*
 * Keeps a single socket to the game server, builds outgoing messages in one shared buffer and
 * queues incoming ones for the game loop. Each sending method is synchronized, calls begin() to
 * reset the buffer and write the command byte, appends its fields, then send() writes the
 * length-prefixed frame. The reader thread started by connect() only stores raw frames in inbox;
 * poll() removes them oldest first and handle() dispatches each by its first byte to the screens
 * and the battle state. A received command with no branch in handle() is dropped after its first
 * byte.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import game.selnoVo.GameWorld;
import game.selnoVo.Screen;
import game.selnoVo.Unit;
import game.selnoVo.UnitRegistry;

/**
 * The one connection to the game server. Every message is a short length and that many bytes: a
 * command byte and its fields. The reader thread only queues what arrives; poll() hands each
 * answer on from the game loop.
 */
public final class Network implements Runnable {
    /**
     * The first byte of every frame is one of these; some are only sent and some only handled.
     */
    public static final byte LOGIN = 1, LIST = 2, ROOM = 3, MAP = 4, START = 5, TURN = 6, SHOOT = 7, MOVE = 8,
            FALL_OUT = 9, LANDED = 10, HP = 11, END = 12, ITEM = 13, INVITE = 14, MESSAGE = 15, REQUEST = 16, JOIN = 17;
    private static Network instance;
    private DataInputStream in;
    private DataOutputStream out;
    /**
     * Raw frames from the reader thread waiting for poll(); Vector's methods are synchronized, so
     * both threads can use it.
     */
    private final Vector inbox = new Vector();
    /**
     * One message is built here at a time; the sending methods are synchronized so two callers
     * cannot interleave their fields.
     */
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final DataOutputStream message = new DataOutputStream(buffer);

    public static Network getInstance() {
        if (instance == null) {
            instance = new Network();
        }
        return instance;
    }

    /** Host and port come from the system properties game.host and game.port. */
    public void connect() throws IOException {
        String host = System.getProperty("game.host");
        String port = System.getProperty("game.port");
        // Falls back to localhost and port 5050 when either property is unset.
        StreamConnection c = (StreamConnection) Connector.open("socket://" + (host == null ? "localhost" : host)
                + ":" + (port == null ? "5050" : port));
        out = c.openDataOutputStream();
        in = c.openDataInputStream();
        // The reader thread starts before the login goes out, so the server's answer lands in
        // inbox.
        new Thread(this).start();
        login();
    }

    public void login() {
        sendCommand(LOGIN);
    }

    public void run() {
        try {
            while (true) {
                // Each incoming frame is an unsigned 16-bit length, so at most 65535 bytes,
                // followed by that many bytes.
                byte[] frame = new byte[in.readUnsignedShort()];
                in.readFully(frame);
                inbox.addElement(frame);
            }
        } catch (IOException e) {
            // Any read failure ends the thread and queues a bare MESSAGE frame; handle() finds no
            // text after it and shows that the server closed the connection.
            inbox.addElement(new byte[]{MESSAGE});
        }
    }

    private DataOutputStream begin(byte command) throws IOException {
        // Clearing first keeps the previous message's bytes out of this one.
        buffer.reset();
        message.writeByte(command);
        return message;
    }

    private void send() {
        try {
            // The length counts the command byte plus its fields, the same prefix run() expects on
            // incoming frames.
            out.writeShort(buffer.size());
            out.write(buffer.toByteArray());
            out.flush();
        } catch (Exception e) {
            // A failure while writing is shown to the player instead of being thrown to the
            // caller.
            Screen.showMessage("No connection to the server.");
        }
    }

    public void requestList(int mode) {
        sendByte(LIST, mode);
    }

    public void openRoom() {
        sendCommand(ROOM);
    }

    /** A message of the command alone. */
    private synchronized void sendCommand(byte command) {
        try {
            // begin() writes only into the in-memory buffer.
            begin(command);
        } catch (IOException e) {
        }
        send();
    }

    public void chooseMap(byte map) {
        sendByte(MAP, map);
    }

    public void start(boolean practice) {
        sendByte(START, practice ? 1 : 0);
    }

    /** A message of one byte field. */
    private synchronized void sendByte(byte command, int value) {
        try {
            begin(command).writeByte(value);
        } catch (IOException e) {
        }
        send();
    }

    public void shootLocal(byte weapon, short x, short y, short angle, byte charge, byte hold, byte power) {
        shoot(weapon, x, y, angle, charge, hold, power);
    }

    public synchronized void shoot(byte weapon, short x, short y, short angle, byte charge, byte hold, byte power) {
        try {
            // Field order is weapon, x, y, angle, then the charge, hold and power bytes: with the
            // command that is 1+1+2+2+2+1+1+1 = 11 bytes.
            DataOutputStream m = begin(SHOOT);
            m.writeByte(weapon);
            m.writeShort(x);
            m.writeShort(y);
            m.writeShort(angle);
            m.writeByte(charge);
            m.writeByte(hold);
            m.writeByte(power);
        } catch (IOException e) {
        }
        send();
    }

    public void sendMove(short x, short y) {
        // My own slot goes out as the slot byte; landed() instead takes the slot from its caller.
        sendPosition(MOVE, (byte) GameWorld.myId, x, y);
    }

    public void sendFallOut(short x, short y) {
        sendPosition(FALL_OUT, (byte) GameWorld.myId, x, y);
    }

    public void landed(byte slot, short x, short y) {
        sendPosition(LANDED, slot, x, y);
    }

    private synchronized void sendPosition(byte command, byte slot, short x, short y) {
        try {
            DataOutputStream m = begin(command);
            m.writeByte(slot);
            m.writeShort(x);
            m.writeShort(y);
        } catch (IOException e) {
        }
        send();
    }

    public void useItem(byte type) {
        sendByte(ITEM, type);
    }

    public synchronized void invite(boolean cancel, int playerId) {
        try {
            begin(INVITE).writeBoolean(cancel);
            message.writeInt(playerId);
        } catch (IOException e) {
        }
        send();
    }

    public synchronized void join(int playerId) {
        try {
            begin(JOIN).writeInt(playerId);
        } catch (IOException e) {
        }
        send();
    }

    public synchronized void sendRequest(byte type, String data) {
        try {
            begin(REQUEST).writeByte(type);
            // A null text is sent as an empty UTF string, so the field is always present.
            message.writeUTF(data == null ? "" : data);
        } catch (IOException e) {
        }
        send();
    }

    /** Hands every queued answer on, on the game loop's thread. */
    public void poll() {
        while (!inbox.isEmpty()) {
            // Taking index 0 each time handles frames in the order they arrived.
            byte[] frame = (byte[]) inbox.elementAt(0);
            inbox.removeElementAt(0);
            try {
                handle(new DataInputStream(new ByteArrayInputStream(frame)));
            } catch (IOException e) {
                // A frame that ends early stops only that frame; the loop goes on with the next
                // one.
                Screen.showMessage("The server's answer could not be read.");
            }
        }
    }

    private void handle(DataInputStream m) throws IOException {
        byte command = m.readByte();
        if (command == LOGIN) {
            Settings.getInstance().registered = m.readBoolean();
        } else if (command == LIST) {
            int mode = m.readByte();
            Vector players = new Vector();
            // A short count, then each player's fields in the order below; a count of 0 or less
            // gives an empty list.
            for (int n = m.readShort(); n > 0; n--) {
                PlayerInfo p = new PlayerInfo();
                p.id = m.readInt();
                p.name = m.readUTF();
                p.classId = m.readByte();
                p.rank.level = m.readByte();
                p.rank.progress = m.readByte();
                p.kills = m.readShort();
                p.deaths = m.readShort();
                p.look = m.readByte();
                p.online = m.readBoolean();
                p.phone = m.readUTF();
                players.addElement(p);
            }
            Screen.showList(mode, players);
        } else if (command == ROOM) {
            Screen.roomScreen.set(m);
        } else if (command == START) {
            GameWorld.start(m);
        } else if (command == TURN) {
            GameWorld.turn(m.readByte());
        } else if (command == SHOOT) {
            // Slot, weapon, start x and y, a byte passed on as aiType, angle, then count paths,
            // each a short length and that many x,y short pairs; count 1 with length 2 carries two
            // points in 2+8 bytes.
            Unit unit = UnitRegistry.units[m.readByte()];
            byte weapon = m.readByte();
            short x = m.readShort();
            short y = m.readShort();
            byte aiType = m.readByte();
            short angle = m.readShort();
            byte count = m.readByte();
            short[][] xs = new short[count][];
            short[][] ys = new short[count][];
            for (int i = 0; i < count; i++) {
                xs[i] = new short[m.readShort()];
                ys[i] = new short[xs[i].length];
                for (int k = 0; k < xs[i].length; k++) {
                    xs[i][k] = m.readShort();
                    ys[i][k] = m.readShort();
                }
            }
            unit.placeAt(weapon, x, y, aiType, xs, ys, (byte) 0, count, angle);
        } else if (command == MOVE) {
            Unit unit = UnitRegistry.units[m.readByte()];
            unit.posX = m.readShort();
            unit.posY = m.readShort();
        } else if (command == HP) {
            Unit unit = UnitRegistry.units[m.readByte()];
            // Arguments are read left to right: the damage short, then its byte, and startHold
            // gets the next byte.
            unit.takeDamage(m.readShort(), m.readByte());
            unit.startHold(m.readByte());
        } else if (command == ITEM) {
            // Reads the slot, then the item type, then the item slot, in argument order.
            UnitRegistry.units[m.readByte()].triggerSkill(m.readByte(), true, m.readByte());
        } else if (command == END) {
            GameWorld.end(m);
        } else if (command == MESSAGE) {
            Screen.showMessage(m.available() > 0 ? m.readUTF() : "The server closed the connection.");
        }
    }
}
