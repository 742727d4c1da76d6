package mx.com.pritevo.comun;

/**
 * Excepcion general de la aplicacion, lanzada cuando un parametro no es valido.
 */
public class SmartGeneralException extends Exception {

	private static final long serialVersionUID = 1L;

	public SmartGeneralException(String message) {
		super(message);
	}
}
